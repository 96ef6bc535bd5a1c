/*
 * Measures how long the vehicle takes to confirm a lights on/off command, reports that delay, and
 * mirrors vehicle metadata values into Crashlytics keys. Once the authentication state turns true,
 * it listens on the Bluetooth connection service. An outgoing 00B1 write whose light bit differs
 * from the last reported state starts a wait and a 2000 ms timeout. An incoming 00C3 frame whose
 * light bit matches the awaited value logs the rounded delay as a Firebase event and cancels the
 * timeout. waitingForValue, lastAction and currentValue are the state shared between these
 * callbacks and the timeout runnable.
 */
package com.valberex.architecture.datamodifier;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandler;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionServiceListener;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Metadata;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.shared.DataUtils;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Kept as one instance across the app; CobocLightFeedbackLogger_ fills its fields and then calls
 * afterInject.
 */
@EBean(scope = EBean.Scope.Singleton)
public class CobocLightFeedbackLogger implements BluetoothConnectionServiceListener {

    @Bean(BluetoothConnectionServiceHandlerImpl.class)
    BluetoothConnectionServiceHandler bluetoothConnectionServiceHandler;

    @Bean
    VehicleMetadataValueModel vehicleMetadataValueModel;

    @Bean
    VehicleConfigModel vehicleConfigModel;

    @RootContext
    Context context;

    @Bean
    BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;

    /**
     * Created in afterInject on the calling thread's Looper, which is where the timeout runnable
     * later runs.
     */
    private Handler handler;
    /**
     * -1 means no command is awaited; otherwise it holds the light bit that the last changing
     * write asked for.
     */
    private long waitingForValue = -1;
    private long lastAction = 0;
    /**
     * Light bit from the latest 00C3 frame; it stays 0 until one arrives, so a write asking for 0
     * before any frame starts no timing.
     */
    private long currentValue;

    private FirebaseAnalytics firebase;

    @AfterInject
    void afterInject() {
        handler = new Handler();
        // Registers for Bluetooth callbacks only when the authentication state reports true.
        bluetoothAuthenticationStateModel.addListener(new ObservableListener() {
            @Override
            public void onDataChanged() {
                if (bluetoothAuthenticationStateModel.getData()) {
                    bluetoothConnectionServiceHandler.getBluetoothConnectionService().addListener(CobocLightFeedbackLogger.this);
                }
            }
        });

        Fabric.with(context, new Crashlytics());
        firebase = FirebaseAnalytics.getInstance(context);


        // Both models feed the same binder, so the Crashlytics keys are refreshed whichever of
        // them changes.
        vehicleMetadataValueModel.addListener(crashlyticsDataBinder);
        vehicleConfigModel.addListener(crashlyticsDataBinder);
    }

    /**
     * Assigned by the field initializer during construction, so it is non-null before afterInject
     * adds it as a listener.
     */
    private ObservableListener crashlyticsDataBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Does nothing until both models have data and the config has a metadata list; only
            // metadata entries that have a value get a Crashlytics key, named by their name
            // resource.
            if (vehicleMetadataValueModel.isDataAvailable() && vehicleConfigModel.isDataAvailable() && vehicleConfigModel.getData().getMetadata() != null) {
                for (Metadata metadata : vehicleConfigModel.getData().getMetadata()) {
                    if (vehicleMetadataValueModel.getData().get(metadata.getUniqueIdentifier()) != null) {
                        Crashlytics.setLong(metadata.getNameRes(), vehicleMetadataValueModel.getData().get(metadata.getUniqueIdentifier()));
                    }
                }
            }
        }
    };

    @Override
    public void onCharacteristicRead(String deviceId, String uuid, byte[] rawValue) {
        handleLightFrame(rawValue);
    }

    @Override
    public void onCharacteristicChanged(String deviceId, String uuid, byte[] rawValue) {
        handleLightFrame(rawValue);
    }

    @Override
    public void onCharacteristicWritten(String deviceId, String uuid, byte[] rawValue) {
        String value = Utils.bytesToHex(rawValue);
        // Only 20-character hex strings beginning with 00B1 count as light commands here; the bit
        // is parsed from the text after that four-character prefix.
        if (value.length() != 20 || !value.startsWith("00B1")) {
            return;
        }

        long newOnOffValue = DataUtils.calculateLongValueFromByteBuffer(Utils.hexStringToByteArray(value.substring(4, value.length())), "[3] & 0x01", false);

        // A write that repeats the current state starts no wait and leaves any running timeout
        // alone.
        if (newOnOffValue != currentValue) {
            waitingForValue = newOnOffValue;
            lastAction = System.currentTimeMillis();

            // Each changing write restarts the timeout, so it times the latest write alone.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 2000);
        }
    }

    @Override
    public void onConnectionLost() {

    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Crashlytics.logException(new Exception("Light feedback took longer than 2000 milliseconds"));
            // Clears the wait, so a late matching 00C3 frame is ignored instead of logged.
            waitingForValue = -1;
        }
    };

    private void handleLightFrame(byte[] rawValue) {
        String value = Utils.bytesToHex(rawValue);
        if (value.length() != 20 || !value.startsWith("00C3")) {
            return;
        }

        // Updated for every 00C3 frame, even when nothing is awaited, so later writes compare
        // against the latest reported state.
        currentValue = DataUtils.calculateLongValueFromByteBuffer(Utils.hexStringToByteArray(value.substring(4, value.length())), "[6] & 0x80 >> 7", false);

        if (waitingForValue == -1) {
            return;
        }

        // A frame whose bit differs from the awaited value keeps the wait open until a match
        // arrives or the timeout fires.
        if (waitingForValue == currentValue) {
            // Elapsed milliseconds since the changing write; for example 1234 ms becomes (1234 +
            // 99) / 100 * 100 = 1300 below, while exactly 1200 stays 1200.
            long valueRoundedTo100ms = System.currentTimeMillis() - lastAction;
            // elapsed time rounded up to the next 100 ms
            int timeRoundedTo100ms = (int) ((valueRoundedTo100ms + 99)/ 100 * 100);

            Bundle bundle = new Bundle();
            bundle.putInt("time", timeRoundedTo100ms);
            firebase.logEvent("lights_value_changed", bundle);

            // Cancels the pending timeout so the 2000 ms exception is not logged for a command
            // that was confirmed.
            handler.removeCallbacks(runnable);

            waitingForValue = -1;
        }
    }
}
