/*
 * Mirrors a set of vehicle registers over Bluetooth into models and keeps linked write registers
 * in step with their read registers. Once authentication is true and the characteristic list is
 * available, it clears its buffers, enables notifications and walks the list. For each register
 * without a value it writes the id to the id characteristic and reads the register characteristic,
 * first for read-side ids and then for write-side ids, and then writes all write registers. Each
 * 10-byte value from a read, notification or write callback is split into id and value and stored
 * in the value model. Changes to that model reach the listeners and are copied to linked write
 * registers, which are blocked for two seconds after each write.
 */
package com.valberex.architecture.component.bluetooth.registry;

import android.util.Log;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandler;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothEnableNotificationAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothReadAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothWriteAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionServiceListener;
import com.valberex.architecture.component.bluetooth.registry.domain.BluetoothRegistryCharacteristic;
import com.valberex.architecture.component.bluetooth.registry.domain.DataType;
import com.valberex.architecture.component.bluetooth.registry.domain.RegistryWriteRequest;
import com.valberex.architecture.component.bluetooth.registry.model.RegistryIdValueModel;
import com.valberex.architecture.component.bluetooth.registry.model.VehicleBluetoothRegistryCharacteristicsModel;
import com.valberex.architecture.component.bluetooth.registry.model.WritableRegistryIdModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.shared.DataUtils;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.component.BaseComponent;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Singleton scope means every injection shares one instance, so the listeners, value buffer and
 * disabled ids below are shared by all callers.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ValberexRegistryBluetoothComponent extends BaseComponent implements BluetoothConnectionServiceListener {
    private static final String TAG = "RegistryBluetooth";

    /**
     * Service that holds the three register characteristics below; every action this class queues
     * targets it.
     */
    public static final String UUID_METRICS_SERVICE = "00001554-1212-efde-1523-785feabcd123";
    /**
     * Written with the hex-decoded id of a register just before the register characteristic is
     * read, as part of the startup sequence.
     */
    public static final String UUID_CHARACTERISTIC_REGISTER_ID = "00001564-1212-efde-1523-785feabcd123";
    /**
     * Notifications on this characteristic are enabled at startup; its changed values are parsed
     * like register reads.
     */
    public static final String UUID_CHARACTERISTIC_REGISTER_NOTIFIER = "0000155e-1212-efde-1523-785feabcd123";
    /**
     * Read after an id was written, and the target of every register write; its values are 2 id
     * bytes plus 8 value bytes.
     */
    public static final String UUID_CHARACTERISTIC_REGISTER = "0000155f-1212-efde-1523-785feabcd123";

    @Bean
    RegistryIdValueModel registryIdValueModel;
    @Bean(BluetoothConnectionServiceHandlerImpl.class)
    BluetoothConnectionServiceHandler bluetoothConnectionServiceHandler;
    @Bean
    BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;
    @Bean
    VehicleBluetoothRegistryCharacteristicsModel vehicleBluetoothRegistryCharacteristicsModel;
    @Bean
    WritableRegistryIdModel writableRegistryIdModel;

    /**
     * Ids written within the last two seconds; the list is synchronized because timer threads
     * remove entries while callbacks add and check them.
     */
    private final List<String> disabledRegistryIds = Collections.synchronizedList(new ArrayList<>());
    /**
     * Ids already requested in the current startup sequence; Set.add returns false for a repeat,
     * so each id is requested at most once until the set is cleared on restart.
     */
    private final Set<String> requestedRegistryIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * Last value seen per id, used to detect which entries of the value model really changed.
     */
    private final HashMap<String, byte[]> registryValueMapBuffer = new HashMap<>();
    private final List<RegistryBluetoothListener> listeners = new ArrayList<>();
    /**
     * Runs on each change of the value model and forwards only entries whose bytes differ from the
     * buffer.
     */
    private final ObservableListener registryChangeNotifierBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (registryIdValueModel.isDataAvailable()) {
                // The cast requires the model data to be a LinkedHashMap; any other map type
                // throws ClassCastException here, and iteration follows insertion order.
                for (Map.Entry<String, byte[]> entry : ((LinkedHashMap<String, byte[]>) registryIdValueModel.getData()).entrySet()) {
                    // Arrays.equals compares contents, and a missing buffer entry yields null,
                    // which never equals a non-null array, so the first value seen for an id
                    // always counts as a change.
                    if (!Arrays.equals(entry.getValue(), registryValueMapBuffer.get(entry.getKey()))) {
                        handleRegistryChange(entry.getKey(), entry.getValue());
                        // The buffer is updated after handling, so a listener that triggers
                        // another model change within the call still sees the old buffered value.
                        registryValueMapBuffer.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    };
    /**
     * Restarts the whole sequence when either the authentication state or the characteristic list
     * changes.
     */
    private final ObservableListener registryValueBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Both conditions are needed: reads are pointless before authentication, and the
            // sequence walks the characteristic list.
            if (bluetoothAuthenticationStateModel.getData() && vehicleBluetoothRegistryCharacteristicsModel.isDataAvailable()) {
                // Clearing both collections makes every value count as new again and lets every id
                // be requested again in the fresh sequence.
                registryValueMapBuffer.clear();
                requestedRegistryIds.clear();
                startStartupSequence();
                bluetoothConnectionServiceHandler.getBluetoothConnectionService().addListener(ValberexRegistryBluetoothComponent.this);
            } else {
                // Without authentication or a characteristic list, known values and writable ids
                // are dropped so nothing stale is written later.
                writableRegistryIdModel.clear();
                registryIdValueModel.clear();
            }
        }
    };

    /**
     * Adding the same listener twice has no effect, so each listener is called once per change.
     */
    public void addListener(RegistryBluetoothListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void bindModels() {
        // One binder on both models, so a change of either re-evaluates the combined condition.
        bind(new Observable[]{bluetoothAuthenticationStateModel, vehicleBluetoothRegistryCharacteristicsModel}, registryValueBinder);
        bind(registryIdValueModel, registryChangeNotifierBinder);
    }

    /**
     * Listeners are told first; then the new read value is copied into every write register linked
     * to this read id.
     */
    private void handleRegistryChange(String registryId, byte[] value) {
        for (RegistryBluetoothListener listener : listeners) {
            listener.onRegistryChanged(registryId, value);
        }
        List<BluetoothRegistryCharacteristic> writers = getWriteRegistriesForReadRegistryId(registryId);
        if (writers.size() != 0) {
            writeWriteRegistriesFromReadRegistryChange(writers, value);
        }
    }

    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onCharacteristicRead(String serviceUuid, String characteristicUuid, byte[] value) {
        // Only the register characteristic carries values here; reads of other characteristics are
        // ignored.
        if (!characteristicUuid.equals(UUID_CHARACTERISTIC_REGISTER)) {
            return;
        }
        updateRegistryValue(value);
    }

    @Override
    public void onCharacteristicChanged(String serviceUuid, String characteristicUuid, byte[] value) {
        // Only notifications from the notifier characteristic carry register values.
        if (!characteristicUuid.equals(UUID_CHARACTERISTIC_REGISTER_NOTIFIER)) {
            return;
        }
        updateRegistryValue(value);
    }

    @Override
    public void onCharacteristicWritten(String serviceUuid, String characteristicUuid, byte[] value) {
        // A write echo on the register characteristic is parsed like a read, so the model reflects
        // the value just written.
        if (!characteristicUuid.equals(UUID_CHARACTERISTIC_REGISTER)) {
            return;
        }
        updateRegistryValue(value);
    }

    // Value layout: 2 bytes registry id followed by 8 bytes registry value
    private void updateRegistryValue(byte[] value) {
        if (value.length != 10) {
            Log.e(TAG, "Bluetooth registry characteristic value not 10 bytes: " + Arrays.toString(value));
            return;
        }
        String registryIdString = Utils.bytesToHex(substringByteArray(value, 0, 2));
        byte[] registryValue = substringByteArray(value, 2, 8);
        // Any id seen in a callback becomes writable; handleWriteRequest only sends writes for ids
        // in this set.
        if (!writableRegistryIdModel.getData().contains(registryIdString)) {
            writableRegistryIdModel.addRegistryId(registryIdString);
        }
        // Storing the value fires registryChangeNotifierBinder through the binding made in
        // bindModels.
        registryIdValueModel.putDataForId(registryIdString, registryValue);
    }

    /**
     * Copies length bytes from beginIndex into a new array; System.arraycopy throws if the source
     * is shorter than beginIndex plus length.
     */
    private byte[] substringByteArray(byte[] bytes, int beginIndex, int length) {
        byte[] outputBytes = new byte[length];
        System.arraycopy(bytes, beginIndex, outputBytes, 0, outputBytes.length);
        return outputBytes;
    }

    /**
     * Builds one write request per linked write register, reading the new value from the raw bytes
     * with the read side's calculation and sign.
     */
    private void writeWriteRegistriesFromReadRegistryChange(List<BluetoothRegistryCharacteristic> writeCharacteristics, byte[] value) {
        List<RegistryWriteRequest> requests = new ArrayList<>();
        for (BluetoothRegistryCharacteristic writeCharacteristic : writeCharacteristics) {
            // Skips registers written within the last two seconds, which keeps a write and its
            // echoed value from driving each other in a loop.
            if (this.disabledRegistryIds.contains(writeCharacteristic.getWriteInfo().getRegistryId())) {
                continue;
            }
            // The signed flag is true only for DataType.signed, so every other type is read as
            // unsigned.
            long newValue = DataUtils.calculateLongValueFromByteBuffer(value, writeCharacteristic.getReadInfo().getCalculation(), writeCharacteristic.getReadInfo().getType() == DataType.signed);
            requests.add(new RegistryWriteRequest(writeCharacteristic.getWriteInfo(), writeCharacteristic.getReadInfo(), newValue));
        }
        handleWriteRequest(requests);
    }

    /**
     * Returns characteristics that have both read and write info and whose read id matches; the
     * list is empty when no characteristic data is available.
     */
    private List<BluetoothRegistryCharacteristic> getWriteRegistriesForReadRegistryId(String readRegistryId) {
        List<BluetoothRegistryCharacteristic> writeRegistryCharacteristics = new ArrayList<>();
        if (!vehicleBluetoothRegistryCharacteristicsModel.isDataAvailable()) {
            return writeRegistryCharacteristics;
        }
        for (BluetoothRegistryCharacteristic registryCharacteristic : vehicleBluetoothRegistryCharacteristicsModel.getData()) {
            if (registryCharacteristic.getWriteInfo() == null || registryCharacteristic.getReadInfo() == null) {
                continue;
            }
            if (registryCharacteristic.getReadInfo().getRegistryId().equals(readRegistryId)) {
                writeRegistryCharacteristics.add(registryCharacteristic);
            }
        }
        return writeRegistryCharacteristics;
    }

    /**
     * Merges all requests into one buffer per write id and sends one write per id. The first
     * request for an id starts from the model's current bytes, and later requests start from the
     * bytes the previous ones produced. Example: two requests for the same id with different
     * calculations both land in one 8-byte buffer and one write. Requests for ids without a known
     * value are skipped, since there are no bytes to change.
     */
    public void handleWriteRequest(List<RegistryWriteRequest> requests) {
        HashMap<String, byte[]> resolvedValues = new HashMap<>();
        for (RegistryWriteRequest request : requests) {
            byte[] rawBuffer = resolvedValues.get(request.getWriteInfo().getRegistryId());
            if (rawBuffer == null) {
                if (registryIdValueModel.getDataForId(request.getWriteInfo().getRegistryId()) == null) {
                    continue;
                }
                rawBuffer = registryIdValueModel.getDataForId(request.getWriteInfo().getRegistryId());
            }
            byte[] newRawBuffer = DataUtils.populateByteArrayWithNewValue(request.getNewValue(), rawBuffer, request.getWriteInfo().getCalculation());
            resolvedValues.put(request.getWriteInfo().getRegistryId(), newRawBuffer);
        }
        for (Map.Entry<String, byte[]> resolvedRegistryValue : resolvedValues.entrySet()) {
            // Only ids reported by the device at least once are written.
            if (writableRegistryIdModel.getData().contains(resolvedRegistryValue.getKey())) {
                writeRegistry(resolvedRegistryValue.getKey(), resolvedRegistryValue.getValue());
            }
        }
    }

    private void writeRegistry(String registryId, byte[] value) {
        // The id is blocked before the write is queued, so a change that arrives before the write
        // completes is already suppressed.
        disableRegistryWriteFor2Seconds(registryId);
        bluetoothConnectionServiceHandler.getBluetoothConnectionService().addWriteAction(new BluetoothWriteAction(UUID_METRICS_SERVICE, UUID_CHARACTERISTIC_REGISTER, concatRegistryIdWithValue(registryId, value)));
    }

    /**
     * Builds the 10-byte register payload: id bytes from offset 0, value from offset 2; a value
     * longer than 8 bytes makes arraycopy throw.
     */
    private byte[] concatRegistryIdWithValue(String registryId, byte[] value) {
        byte[] buffer = new byte[10];
        byte[] registryIdBytes = Utils.hexStringToByteArray(registryId);

        System.arraycopy(registryIdBytes, 0, buffer, 0, registryIdBytes.length);
        System.arraycopy(value, 0, buffer, 2, value.length);

        return buffer;
    }

    /**
     * Each call starts its own Timer, which removes the id after 2000 ms and then cancels itself
     * so its thread ends. If an id is written twice within that time, the list holds two entries;
     * List.remove(Object) drops one per timer, so the id stays blocked until the last timer fires.
     */
    private void disableRegistryWriteFor2Seconds(String registryId) {
        this.disabledRegistryIds.add(registryId);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                disabledRegistryIds.remove(registryId);
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * readNextRegistry is passed as the callback of the notification action, so reading starts
     * from there.
     */
    private void startStartupSequence() {
        bluetoothConnectionServiceHandler.getBluetoothConnectionService().addEnableNotificationsAction(new BluetoothEnableNotificationAction(UUID_METRICS_SERVICE, UUID_CHARACTERISTIC_REGISTER_NOTIFIER, this::readNextRegistry));
    }

    // Requests one missing registry value at a time; each read triggers the next one until all are known
    private void readNextRegistry() {
        // Stops the chain once authentication is lost; a later auth change restarts it through
        // registryValueBinder.
        if (!bluetoothAuthenticationStateModel.getData()) {
            return;
        }
        boolean read = false;
        boolean write = false;
        // read ends true only when the list is non-empty and every read id has a value or was
        // already requested, because any new request returns first.
        if (vehicleBluetoothRegistryCharacteristicsModel.isDataAvailable()) {
            for (BluetoothRegistryCharacteristic registryCharacteristic : vehicleBluetoothRegistryCharacteristicsModel.getData()) {
                // A request needs a read id without a value that was not yet requested; add both
                // checks and records it, so an id whose read returned no value is not asked for
                // again.
                if (registryCharacteristic.getReadInfo() != null && !isValueForRegistryAvailable(registryCharacteristic.getReadInfo().getRegistryId()) && requestedRegistryIds.add(registryCharacteristic.getReadInfo().getRegistryId())) {
                    bluetoothConnectionServiceHandler.getBluetoothConnectionService().addWriteAction(new BluetoothWriteAction(UUID_METRICS_SERVICE, UUID_CHARACTERISTIC_REGISTER_ID, Utils.hexStringToByteArray(registryCharacteristic.getReadInfo().getRegistryId())));
                    bluetoothConnectionServiceHandler.getBluetoothConnectionService().addReadAction(new BluetoothReadAction(UUID_METRICS_SERVICE, UUID_CHARACTERISTIC_REGISTER, this::readNextRegistry));
                    return;
                }
                read = true;
            }
        }
        // Write-side ids are fetched after read-side ids, so handleWriteRequest later has current
        // bytes to modify for each write register.
        if (read && vehicleBluetoothRegistryCharacteristicsModel.isDataAvailable()) {
            for (BluetoothRegistryCharacteristic registryCharacteristic : vehicleBluetoothRegistryCharacteristicsModel.getData()) {
                if (registryCharacteristic.getWriteInfo() != null && !isValueForRegistryAvailable(registryCharacteristic.getWriteInfo().getRegistryId()) && requestedRegistryIds.add(registryCharacteristic.getWriteInfo().getRegistryId())) {
                    bluetoothConnectionServiceHandler.getBluetoothConnectionService().addWriteAction(new BluetoothWriteAction(UUID_METRICS_SERVICE, UUID_CHARACTERISTIC_REGISTER_ID, Utils.hexStringToByteArray(registryCharacteristic.getWriteInfo().getRegistryId())));
                    bluetoothConnectionServiceHandler.getBluetoothConnectionService().addReadAction(new BluetoothReadAction(UUID_METRICS_SERVICE, UUID_CHARACTERISTIC_REGISTER, this::readNextRegistry));
                    return;
                }
                write = true;
            }
        }
        // Reached only after both phases pass without a new request, so all writes happen once, at
        // the end of the sequence.
        if (write) {
            writeAllWriteRegistries();
        }
    }

    /**
     * Copies every known read value into its linked write register; pairs without a stored read
     * value are skipped.
     */
    private void writeAllWriteRegistries() {
        List<RegistryWriteRequest> requests = new ArrayList<>();
        for (BluetoothRegistryCharacteristic registryCharacteristic : vehicleBluetoothRegistryCharacteristicsModel.getData()) {
            if (registryCharacteristic.getWriteInfo() == null || registryCharacteristic.getReadInfo() == null) {
                continue;
            }
            byte[] rawBuffer = registryIdValueModel.getDataForId(registryCharacteristic.getReadInfo().getRegistryId());
            if (rawBuffer == null) {
                continue;
            }
            long newValue = DataUtils.calculateLongValueFromByteBuffer(rawBuffer, registryCharacteristic.getReadInfo().getCalculation(), registryCharacteristic.getReadInfo().getType() == DataType.signed);
            requests.add(new RegistryWriteRequest(registryCharacteristic.getWriteInfo(), registryCharacteristic.getReadInfo(), newValue));
        }
        handleWriteRequest(requests);
    }

    /**
     * True only if the model has data and an entry for the id, even if that entry's bytes are
     * null.
     */
    private boolean isValueForRegistryAvailable(String registryId) {
        return registryIdValueModel.isDataAvailable() && registryIdValueModel.getData().containsKey(registryId);
    }
}
