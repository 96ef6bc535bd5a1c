// Stand-in for the phone's Bluetooth stack under BluetoothLeScanner: hears the stand-in vehicle advertise.
package com.valberex.stub.vehicle;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * While a scan runs, the {@link Vehicle} in range is reported to its callback shortly after the
 * scan starts and then once per advertising interval, asynchronously on the main looper.
 */
@Implements(BluetoothLeScanner.class)
public class ShadowVehicleScanner extends ShadowBluetoothLeScanner {

    private static final long FIRST_ADVERTISEMENT = 100;
    private static final long ADVERTISING_INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<ScanCallback, Runnable> listening = new HashMap<>();

    @Implementation
    @Override
    protected void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        super.startScan(filters, settings, callback);
        Runnable advertisement = new Runnable() {
            @Override
            public void run() {
                Vehicle vehicle = Vehicle.inRange();
                if (vehicle != null) {
                    ScanResult result = vehicle.scanResult();
                    if (filters == null || filters.isEmpty() || filters.stream().anyMatch(filter -> filter.matches(result))) {
                        // Settings are ignored here: each result comes at once as
                        // CALLBACK_TYPE_ALL_MATCHES, whereas Android honours ScanSettings'
                        // callback type and report delay.
                        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    }
                }
                if (listening.get(callback) == this) {
                    handler.postDelayed(this, ADVERTISING_INTERVAL);
                }
            }
        };
        // A callback already scanning is restarted here; Android instead reports
        // SCAN_FAILED_ALREADY_STARTED to it.
        stopListening(callback);
        listening.put(callback, advertisement);
        handler.postDelayed(advertisement, FIRST_ADVERTISEMENT);
    }

    @Implementation
    @Override
    protected void stopScan(ScanCallback callback) {
        super.stopScan(callback);
        stopListening(callback);
    }

    private void stopListening(ScanCallback callback) {
        Runnable advertisement = listening.remove(callback);
        if (advertisement != null) {
            handler.removeCallbacks(advertisement);
        }
    }
}
