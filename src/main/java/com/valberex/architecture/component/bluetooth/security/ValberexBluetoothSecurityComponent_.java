/*
 * Supplies the one security component instance, created on the first getInstance_ call with the
 * application context. Before the component's after-injection hook runs, each of its dependency
 * fields is filled with the shared instance of the matching class.
 */
package com.valberex.architecture.component.bluetooth.security;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl_;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothConnectionFailedStateModel_;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothConnectionStateModel_;
import com.valberex.architecture.component.bluetooth.dataparser.model.NRFBlFirmwareVersionNumberModel_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationFailedStateModel_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.architecture.component.bluetooth.security.model.ModuleTypeNumberModel_;
import com.valberex.architecture.component.bluetooth.security.model.NRFFirmwareVersionNumberModel_;
import com.valberex.architecture.component.bluetooth.security.model.STMFirmwareVersionNumberModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValberexBluetoothSecurityComponent_
        extends ValberexBluetoothSecurityComponent
{

    private Context context_;

    private static ValberexBluetoothSecurityComponent_ instance_;

    private ValberexBluetoothSecurityComponent_(Context context) {
        context_ = context;
    }

    public static ValberexBluetoothSecurityComponent_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null while the component and its dependencies are
            // built, and restored once init_ returns.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ValberexBluetoothSecurityComponent_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // topicHandler and modelListenerBinder are not declared in the component class, so they
        // are fields inherited from its base component.
        topicHandler = TopicHandlerImpl_.getInstance_(context_);
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(context_);
        bluetoothAuthenticationFailedStateModel = BluetoothAuthenticationFailedStateModel_.getInstance_(context_);
        bluetoothConnectionFailedStateModel = BluetoothConnectionFailedStateModel_.getInstance_(context_);
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(context_);
        bluetoothConnectionServiceHandler = BluetoothConnectionServiceHandlerImpl_.getInstance_(context_);
        stmFirmwareVersionNumberModel = STMFirmwareVersionNumberModel_.getInstance_(context_);
        nrfFirmwareVersionNumberModel = NRFFirmwareVersionNumberModel_.getInstance_(context_);
        nrfblFirmwareVersionNumberModel = NRFBlFirmwareVersionNumberModel_.getInstance_(context_);
        bluetoothConnectionStateModel = BluetoothConnectionStateModel_.getInstance_(context_);
        moduleTypeNumberModel = ModuleTypeNumberModel_.getInstance_(context_);
        // handleAuthSuccess reads the package name from this field, which gets the application
        // context kept by this instance.
        context = context_;
        // Runs last, so every dependency field assigned above and context are already set when the
        // hook starts.
        afterInject();
    }

}
