/*
 * Keeps a bound connection to BluetoothConnectionServiceImpl while the radio model reports on and
 * a chip id is set, and unbinds otherwise. Each bind passes the chip id as an intent extra, clears
 * the failed flag and arms a timeout. The timeout marks the connection failed and unbinds, unless
 * the connection state model turns true first. When the bound service reports link loss, this
 * class unbinds and schedules a rebind. One Handler runs both timers, and the serviceStarted flag
 * guards the radio, timeout and link-loss paths against unbinding when nothing is bound and
 * against binding twice.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionService;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionServiceImpl;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionServiceImpl_;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionServiceListener;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothConnectionFailedStateModel;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothConnectionStateModel;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothRadioStateModel;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class BluetoothConnectionServiceHandlerImpl implements
        BluetoothConnectionServiceListener,
        BluetoothConnectionServiceHandler {

    /**
     * Milliseconds to wait after onConnectionLost before linklossRetryRunnable binds again.
     */
    private static final long CONNECTION_RETRY_TIMEOUT_ON_LINKLOSS = 500;
    /**
     * 10 000 ms from startService until the connection state model must report true, otherwise
     * connectionTimeoutRunnable fires.
     */
    private static final long CONNECTION_TIMEOUT = TimeUnit.SECONDS.toMillis(10);

    @RootContext
    Context context;

    @Bean
    BluetoothRadioStateModel bluetoothRadioStateModel;

    @Bean
    BluetoothConnectionFailedStateModel bluetoothConnectionFailedStateModel;

    @Bean
    BluetoothConnectionStateModel bluetoothConnectionStateModel;

    /**
     * A no-argument Handler uses the looper of the thread that constructs this object, so both
     * runnables run on that thread.
     */
    private final Handler handler = new Handler();

    private String vehicleChipId;
    /**
     * Set by startService and cleared by stopService. The binder, the timeout and onConnectionLost
     * check it before unbinding, and the binder also checks it before binding.
     */
    private boolean serviceStarted;

    private BluetoothConnectionService bluetoothConnectionService;

    /**
     * Runs after the models are injected, because both listeners dereference them. Once the
     * connection state turns true, the pending timeout is cancelled so it cannot flag a failure.
     */
    @AfterInject
    void afterInject() {
        bluetoothRadioStateModel.addListener(bluetoothConnectionBinder);

        bluetoothConnectionStateModel.addListener(() -> {
            if (bluetoothConnectionStateModel.getData()) {
                handler.removeCallbacks(connectionTimeoutRunnable);
            }
        });
    }

    /**
     * Decides binding from the radio state and the chip id. For example, radio on with a chip id
     * and nothing bound leads to startService; the radio switching off while bound leads to
     * stopService. A chip id that changes while already bound does not rebind.
     */
    private final ObservableListener bluetoothConnectionBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (!bluetoothRadioStateModel.getData() || vehicleChipId == null) {
                // Cancels any pending link-loss rebind, so it cannot bind after the radio went off
                // or the chip id was cleared.
                handler.removeCallbacks(linklossRetryRunnable);
                if (serviceStarted) {
                    stopService();
                }
                return;
            }

            if (!serviceStarted) {
                startService();
            }
        }
    };

    /**
     * Posted only by onConnectionLost, which has already unbound. It binds again using whatever
     * chip id is current when it fires.
     */
    private final Runnable linklossRetryRunnable = () -> {
        Log.i("BluetoothService", "linkloss retry runnable");
        startService();
    };

    /**
     * Fires CONNECTION_TIMEOUT after the last startService, unless a true connection state or
     * stopService removes it first.
     */
    private final Runnable connectionTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("BluetoothService", "connection timeout runnable");
            bluetoothConnectionFailedStateModel.setData(true);
            if (serviceStarted) {
                stopService();
            }
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            Log.i("BluetoothService", "onServiceConnected()");
            // The cast assumes the binder comes from BluetoothConnectionServiceImpl. Registering
            // as its listener is how onConnectionLost reaches this class.
            bluetoothConnectionService = ((BluetoothConnectionServiceImpl.BluetoothConnectServiceBinder) service).getService();
            bluetoothConnectionService.addListener(BluetoothConnectionServiceHandlerImpl.this);
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            // Only logs: bluetoothConnectionService keeps the last reference it was given.
            Log.i("BluetoothService", "onServiceDisconnected()");
        }
    };

    private void startService() {
        Log.i("BluetoothService", "startService()");
        // Resets the failed flag so observers see a fresh attempt.
        bluetoothConnectionFailedStateModel.setData(false);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(BluetoothConnectionServiceImpl_.intent(context).extra("com.valberex.architecture.component.bluetooth.bluetooth.connect.service.EXTRA_CHIP_ID", vehicleChipId).get(), serviceConnection, Context.BIND_AUTO_CREATE);
        // Removing before posting leaves a single pending timeout, so a repeated call restarts the
        // 10 s window instead of stacking timers.
        handler.removeCallbacks(connectionTimeoutRunnable);
        handler.postDelayed(connectionTimeoutRunnable, CONNECTION_TIMEOUT);
        serviceStarted = true;
    }

    private void stopService() {
        Log.i("BluetoothService", "stopService()");
        context.unbindService(serviceConnection);
        handler.removeCallbacks(connectionTimeoutRunnable);
        serviceStarted = false;
    }

    @Override
    public void setVehicleChipId(final String vehicleChipId) {
        this.vehicleChipId = vehicleChipId;
        bluetoothConnectionBinder.onDataChanged();
    }

    @Override
    public BluetoothConnectionService getBluetoothConnectionService() {
        // Null until the first onServiceConnected.
        return bluetoothConnectionService;
    }

    /**
     * The characteristic callbacks are left empty here; only connection loss changes binding.
     */
    @Override
    public void onCharacteristicChanged(final String serviceUUID, final String characteristicUUID, final byte[] value) {}

    @Override
    public void onCharacteristicRead(final String serviceUUID, final String characteristicUUID, final byte[] value) {}

    @Override
    public void onCharacteristicWritten(final String serviceUUID, final String characteristicUUID, final byte[] value) {}

    @Override
    public void onConnectionLost() {
        if (serviceStarted) {
            stopService();
        }
        handler.postDelayed(linklossRetryRunnable, CONNECTION_RETRY_TIMEOUT_ON_LINKLOSS);
    }

    @Override
    public void retryBluetoothConnection() {
        startService();
    }

}
