package com.valberex.architecture.component.bluetooth.bluetooth.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.valberex.architecture.component.bluetooth.bluetooth.ValberexBluetoothDevice;
import com.valberex.architecture.component.shared.model.SmartModel;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

/**
 * The vehicles found by a Bluetooth LE scan, each with the chip id it advertises. It scans while
 * at least one dependency is attached and the radio is on.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DeviceScanResultModel extends SmartModel<List<ValberexBluetoothDevice>> {

    /**
     * A vehicle advertises its chip id as manufacturer specific data under this company id (0xFFFF,
     * the id kept for tests and in-house use); the data bytes are the chip id in ASCII. Devices
     * without it are not vehicles and are not listed.
     */
    private static final int CHIP_ID_MANUFACTURER_ID = 0xFFFF;

    /**
     * A scan ends after this time. A new dependency, a refresh or the radio coming on starts
     * another one.
     */
    private static final long SCAN_PERIOD = 10000;

    @SystemService
    BluetoothManager bluetoothManager;
    @Bean
    BluetoothRadioStateModel bluetoothRadioStateModel;
    @Bean
    BluetoothScanStateModel bluetoothScanStateModel;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The scanner of the running scan; null while not scanning.
     */
    private BluetoothLeScanner bluetoothLeScanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            addScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                addScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            stopScan();
        }
    };

    private final Runnable scanPeriodEnd = () -> stopScan();

    @Override
    protected List<ValberexBluetoothDevice> getInitialData() {
        return null;
    }

    /**
     * Shallow copy: the platform devices are shared.
     */
    @Override
    protected List<ValberexBluetoothDevice> clone(List<ValberexBluetoothDevice> data) {
        return data == null ? null : new ArrayList<>(data);
    }

    @Override
    protected void createBindings() {
        bind(this, bluetoothRadioStateModel);
    }

    @Override
    public void onDataChanged() {
        if (isActive() && bluetoothRadioStateModel.getData()) {
            startScan();
        } else if (!bluetoothRadioStateModel.getData()) {
            stopScan();
        }
    }

    @Override
    public void addDependency(ObservableListener dependencyListener) {
        super.addDependency(dependencyListener);
        // A new dependency gets a fresh scan if the last one has ended.
        onDataChanged();
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        stopScan();
    }

    /**
     * Drops the vehicles found so far and scans again.
     */
    public void refresh() {
        stopScan();
        onDataChanged();
    }

    private void startScan() {
        if (bluetoothLeScanner != null) {
            return;
        }
        bluetoothLeScanner = bluetoothManager.getAdapter().getBluetoothLeScanner();
        if (bluetoothLeScanner == null) {
            return;
        }
        bluetoothScanStateModel.setData(true);
        // Each scan starts with an empty list, so vehicles that went away are not listed.
        setData(new ArrayList<>());
        bluetoothLeScanner.startScan(scanCallback);
        handler.postDelayed(scanPeriodEnd, SCAN_PERIOD);
    }

    private void stopScan() {
        handler.removeCallbacks(scanPeriodEnd);
        if (bluetoothLeScanner == null) {
            return;
        }
        // With the radio off the scan has already ended with it.
        if (bluetoothManager.getAdapter().isEnabled()) {
            bluetoothLeScanner.stopScan(scanCallback);
        }
        bluetoothLeScanner = null;
        bluetoothScanStateModel.setData(false);
    }

    private void addScanResult(ScanResult result) {
        String chipId = getChipId(result.getScanRecord());
        if (chipId == null) {
            return;
        }
        List<ValberexBluetoothDevice> devices = isDataAvailable() ? getData() : new ArrayList<>();
        // A device seen again keeps its place in the list.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getBluetoothDevice().getAddress().equals(result.getDevice().getAddress())) {
                devices.set(i, new ScannedVehicle(result.getDevice(), chipId));
                setData(devices);
                return;
            }
        }
        devices.add(new ScannedVehicle(result.getDevice(), chipId));
        setData(devices);
    }

    private static String getChipId(ScanRecord scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        byte[] chipIdBytes = scanRecord.getManufacturerSpecificData(CHIP_ID_MANUFACTURER_ID);
        if (chipIdBytes == null || chipIdBytes.length == 0) {
            return null;
        }
        return new String(chipIdBytes, StandardCharsets.US_ASCII);
    }

    /**
     * A found vehicle. The model compares its data as JSON, and a platform device does not convert
     * to JSON, so a found vehicle is written as its address and chip id.
     */
    @JsonAdapter(ScannedVehicleSerializer.class)
    static class ScannedVehicle extends ValberexBluetoothDevice {
        ScannedVehicle(BluetoothDevice bluetoothDevice, String chipId) {
            super(bluetoothDevice, chipId);
        }
    }

    static class ScannedVehicleSerializer implements JsonSerializer<ScannedVehicle> {
        @Override
        public JsonElement serialize(ScannedVehicle src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("address", src.getBluetoothDevice().getAddress());
            jsonObject.addProperty("chipId", src.getChipId());
            return jsonObject;
        }
    }
}
