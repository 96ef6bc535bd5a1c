/*
 * Provides the single concrete ExternalDisplayComponent. The first getInstance_ call constructs
 * it. init then fills every injected field from each dependency's own getInstance_ factory, sets
 * context, and calls afterInject. Later calls return the same instance and ignore the context
 * passed in.
 */
package com.valberex.architecture.component.externaldisplay;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.architecture.component.navigation.model.NavigationInfoModel_;
import com.valberex.architecture.component.navigation.model.NavigationStateModel_;
import com.valberex.architecture.component.navigation.model.NextTurnInfoModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExternalDisplayComponent_
        extends ExternalDisplayComponent {
    
    private Context appContext;
    
    /**
     * Holds the one shared instance, created lazily on the first getInstance_ call.
     */
    private static ExternalDisplayComponent_ instance;
    
    private ExternalDisplayComponent_(Context context) {
        appContext = context;
    }
    
    public static ExternalDisplayComponent_ getInstance_(Context context) {
        if (instance == null) {
            // Construction runs with no view-change notifier active. Afterwards the caller's
            // notifier is put back unchanged.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept, not the caller's context. A long-lived singleton
            // therefore never holds on to an activity handed in by a caller.
            instance = new ExternalDisplayComponent_(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }
    
    /**
     * Every dependency is fetched through its own singleton factory, with the same application
     * context.
     */
    private void init() {
        topicHandler = TopicHandlerImpl_.getInstance_(appContext);
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(appContext);
        nextTurnInfoModel = NextTurnInfoModel_.getInstance_(appContext);
        navigationInfoModel = NavigationInfoModel_.getInstance_(appContext);
        navigationStateModel = NavigationStateModel_.getInstance_(appContext);
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(appContext);
        bluetoothConnectionServiceHandler = BluetoothConnectionServiceHandlerImpl_.getInstance_(appContext);
        context = appContext;
        // afterInject is called last, after every field including context has been assigned.
        afterInject();
    }
    
}
