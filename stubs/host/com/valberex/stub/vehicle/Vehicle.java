// Stand-in for the vehicle's Bluetooth LE module: its advertisement, GATT services, security handshake, registers and firmware update (DFU) target.
package com.valberex.stub.vehicle;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One vehicle in radio range of the phone. {@link #install(String)} puts it there: it advertises
 * its chip id, accepts GATT connections at its address and rides, so its speed, charge, voltage,
 * current, range and temperature change once a second. Registers are 2-byte ids with 8-byte
 * values, laid out as the app's default vehicle config reads them; writes of register 00B1 change
 * lights, assist level and both settings groups, and every frame written to the register
 * characteristic is kept. Firmware images sent to its DFU service are kept too. Everything runs on
 * the main looper.
 */
public class Vehicle {

    static final UUID SECURITY_SERVICE = uuid("2554");
    static final UUID PUBLIC_KEY = uuid("2556");
    static final UUID ANSWER = uuid("2557");
    static final UUID ANSWER_RESULT = uuid("2558");
    static final UUID DATA_SERVICE = uuid("1554");
    static final UUID REGISTER_SELECT = uuid("1564");
    static final UUID REGISTER = uuid("155f");
    static final UUID REGISTER_NOTIFIER = uuid("155e");
    static final UUID TEMPERATURE = uuid("155d");
    static final UUID DEVICE_INFORMATION_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    static final UUID FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    static final UUID DFU_SERVICE = uuid("1530");
    static final UUID DFU_CONTROL_POINT = uuid("1531");
    static final UUID DFU_PACKET = uuid("1532");
    static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Manufacturer id under which the chip id is advertised (0xFFFF, kept for tests and in-house use). */
    private static final int MANUFACTURER_ID = 0xFFFF;
    private static final int RSSI = -62;
    private static final long TICK = 1000;

    /** The firmware revision string of the radio module (Device Information 2A26). */
    private static final String FIRMWARE_REVISION_STRING = "7";

    // Ride model: rider and bike mass (kg), rolling resistance, half air density times drag area,
    // motor limit (W) and cut-off speed (km/h), a 36 V pack of 14 Ah, its inner resistance (ohm).
    private static final double MASS = 100;
    private static final double ROLLING = 0.008;
    private static final double AIR = 0.5 * 1.2 * 0.5;
    private static final double MOTOR_LIMIT = 250;
    private static final double CUT_OFF_SPEED = 25;
    private static final double CAPACITY_WH = 504;
    private static final double RESISTANCE = 0.15;
    private static final double IDLE_CURRENT = 0.08;
    private static final double LIGHT_CURRENT = 0.15;
    private static final double AMBIENT = 18;
    private static final double FULL_RANGE_KM = 80;

    private static Vehicle inRange;

    private final String chipId;
    private final String name;
    private final String address;
    private final Application application;
    private final byte[] publicKey = new byte[16];
    /** The 20-byte secret the app's build holds; the handshake answer is SHA-1(public key ‖ secret). */
    private final byte[] secret = new byte[20];
    private final LinkedHashMap<String, byte[]> registers = new LinkedHashMap<>();
    private final List<byte[]> writtenFrames = new ArrayList<>();
    private final List<byte[]> firmwareImages = new ArrayList<>();
    private final List<ShadowVehicleGatt> connections = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final BluetoothDevice device;

    private String firmwareRevision = FIRMWARE_REVISION_STRING;
    /** Radio firmware before register notifications (revisions 25042016, 14072016) does not send them. */
    private boolean registerNotifications = true;
    private boolean riding;
    private long rideSeconds;
    private double speed;
    private double voltage;
    private double current;
    private double charge;
    private double distance;
    private double temperature;

    private Vehicle(String chipId) {
        this.chipId = chipId;
        this.name = "Vehicle " + chipId;
        this.address = addressOf(chipId);
        this.application = RuntimeEnvironment.getApplication();
        new SecureRandom().nextBytes(publicKey);

        // 00C1: firmware 3.42, hardware 2.1, motor model 3, UI version 10 (lights, speed kit)
        registers.put("00C1", new byte[]{42, 3, 1, 2, 3, 10, 0, 0});
        // 00C2: production charge 17 of the year 18
        registers.put("00C2", new byte[]{17, 18, 0, 0, 0, 0, 0, 0});
        registers.put("00C3", new byte[8]);
        registers.put("00C4", new byte[8]);
        // 00C5: settings of both groups as raw values (UI value + 1): additional support 2,
        // assistance level 8, start boost 8
        registers.put("00C5", new byte[]{2, (byte) 0x88, 0, 0, 2, (byte) 0x88, 0, 0});
        registers.put("00B1", new byte[8]);
        registers.put("00B2", new byte[8]);
        registers.put("00B3", new byte[8]);
        // FCFC: STM firmware 11 (24 bit), module type 1, nRF bootloader 3
        registers.put("FCFC", new byte[]{0, 0, 11, 1, 0, 3, 0, 0});

        charge = 87;
        distance = 1234.5;
        temperature = AMBIENT;
        voltage = openCircuitVoltage(charge);
        current = IDLE_CURRENT;
        registers.get("00C3")[6] = 1;
        encodeRide();
        mirrorCommands();

        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadows.shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(gatt -> {
            // a vehicle that has left is not there to answer; the connection attempt stays pending
            if (inRange() == this) {
                ((ShadowVehicleGatt) Shadow.extract(gatt)).attach(this);
            }
        });
    }

    /**
     * Puts a vehicle with this chip id in range (replacing one that was there) and switches the
     * phone's Bluetooth on if it is off. The vehicle rides until {@link #setRiding(boolean)} stops it.
     */
    public static Vehicle install(String chipId) {
        remove();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.getState() != BluetoothAdapter.STATE_ON) {
            ShadowBluetoothAdapter shadowAdapter = Shadows.shadowOf(adapter);
            int previous = adapter.getState();
            shadowAdapter.setEnabled(true);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        }
        inRange = new Vehicle(chipId);
        inRange.setRiding(true);
        return inRange;
    }

    /**
     * The vehicle in range, or null. A vehicle installed for an earlier application (an earlier
     * test) is gone.
     */
    public static Vehicle inRange() {
        if (inRange != null && inRange.application != RuntimeEnvironment.getApplication()) {
            inRange = null;
        }
        return inRange;
    }

    /**
     * Takes the vehicle out of range: it stops advertising and riding, and its connections are lost.
     */
    public static void remove() {
        Vehicle vehicle = inRange();
        if (vehicle == null) {
            return;
        }
        inRange = null;
        vehicle.setRiding(false);
        for (ShadowVehicleGatt connection : new ArrayList<>(vehicle.connections)) {
            connection.linkLost();
        }
    }

    public String chipId() {
        return chipId;
    }

    public String name() {
        return name;
    }

    public String address() {
        return address;
    }

    public BluetoothDevice device() {
        return device;
    }

    /** A copy of the register's 8 bytes, or null if there is no such register. */
    public byte[] register(String id) {
        byte[] value = registers.get(id);
        return value == null ? null : value.clone();
    }

    /**
     * Sets a register as the vehicle itself would and notifies it. Ride values set in 00C3 and
     * 00C4 are where the ride goes on from.
     */
    public void setRegister(String id, byte[] value) {
        Map<String, byte[]> before = snapshot();
        registers.put(id, Arrays.copyOf(value, 8));
        if (id.equals("00C3") || id.equals("00C4")) {
            decodeRide();
        }
        notifyChanges(before);
    }

    /** Every frame written to the register characteristic 155f, in order, as copies. */
    public List<byte[]> writtenFrames() {
        List<byte[]> frames = new ArrayList<>();
        for (byte[] frame : writtenFrames) {
            frames.add(frame.clone());
        }
        return frames;
    }

    /** The frames written to 155f for one register id, e.g. "F0AA". */
    public List<byte[]> writtenFrames(String id) {
        List<byte[]> frames = new ArrayList<>();
        for (byte[] frame : writtenFrames) {
            if (frame.length >= 2 && hex(frame, 0, 2).equals(id)) {
                frames.add(frame.clone());
            }
        }
        return frames;
    }

    /** Every firmware image received and validated through the DFU service, in order, as copies. */
    public List<byte[]> firmwareImages() {
        List<byte[]> images = new ArrayList<>();
        for (byte[] image : firmwareImages) {
            images.add(image.clone());
        }
        return images;
    }

    /**
     * Makes the vehicle one with an earlier radio firmware: its revision string, and whether it
     * notifies register changes on 155e (the temperature characteristic 155d notifies either way).
     */
    public void setRadioFirmware(String revision, boolean notifiesRegisters) {
        firmwareRevision = revision;
        registerNotifications = notifiesRegisters;
    }

    /** Riding changes the ride values once a second; stopped, they stay as they are. */
    public void setRiding(boolean riding) {
        this.riding = riding;
        handler.removeCallbacks(tick);
        if (riding) {
            handler.postDelayed(tick, TICK);
        }
    }

    /* ------------------------------------------------------------------ advertising */

    /** One advertisement with its scan response, as a scanner reports it now. */
    ScanResult scanResult() {
        byte[] chip = chipId.getBytes(StandardCharsets.US_ASCII);
        byte[] localName = name.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        // advertisement: flags (LE general discoverable, no BR/EDR), manufacturer specific data
        record.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        record.write(3 + chip.length);
        record.write(0xFF);
        record.write(MANUFACTURER_ID & 0xFF);
        record.write(MANUFACTURER_ID >> 8);
        record.write(chip, 0, chip.length);
        // scan response: complete local name
        record.write(1 + localName.length);
        record.write(0x09);
        record.write(localName, 0, localName.length);
        return new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), RSSI, SystemClock.elapsedRealtimeNanos());
    }

    /* ------------------------------------------------------------------ GATT server */

    /** The services of a new connection; each connection has its own objects, as on a phone. */
    List<BluetoothGattService> services() {
        List<BluetoothGattService> services = new ArrayList<>();

        BluetoothGattService security = new BluetoothGattService(SECURITY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        security.addCharacteristic(characteristic(PUBLIC_KEY, BluetoothGattCharacteristic.PROPERTY_READ));
        security.addCharacteristic(characteristic(ANSWER, BluetoothGattCharacteristic.PROPERTY_WRITE));
        security.addCharacteristic(characteristic(ANSWER_RESULT, BluetoothGattCharacteristic.PROPERTY_READ));
        services.add(security);

        BluetoothGattService data = new BluetoothGattService(DATA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        data.addCharacteristic(characteristic(REGISTER_SELECT, BluetoothGattCharacteristic.PROPERTY_WRITE));
        data.addCharacteristic(characteristic(REGISTER, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE));
        data.addCharacteristic(characteristic(REGISTER_NOTIFIER, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        data.addCharacteristic(characteristic(TEMPERATURE, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        services.add(data);

        BluetoothGattService deviceInformation = new BluetoothGattService(DEVICE_INFORMATION_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        deviceInformation.addCharacteristic(characteristic(FIRMWARE_REVISION, BluetoothGattCharacteristic.PROPERTY_READ));
        services.add(deviceInformation);

        BluetoothGattService dfu = new BluetoothGattService(DFU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        dfu.addCharacteristic(characteristic(DFU_CONTROL_POINT, BluetoothGattCharacteristic.PROPERTY_WRITE));
        dfu.addCharacteristic(characteristic(DFU_PACKET, BluetoothGattCharacteristic.PROPERTY_WRITE));
        services.add(dfu);
        return services;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        int permissions = 0;
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
            permissions |= BluetoothGattCharacteristic.PERMISSION_READ;
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
            permissions |= BluetoothGattCharacteristic.PERMISSION_WRITE;
        }
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, permissions);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }

    void connected(ShadowVehicleGatt connection) {
        connections.add(connection);
    }

    void disconnected(ShadowVehicleGatt connection) {
        connections.remove(connection);
    }

    /** What the vehicle answers to a read of a characteristic on this connection. */
    byte[] read(ShadowVehicleGatt connection, UUID characteristic) {
        if (characteristic.equals(PUBLIC_KEY)) {
            return publicKey.clone();
        } else if (characteristic.equals(ANSWER_RESULT)) {
            return new byte[]{(byte) (connection.answerRight ? 0x01 : 0x00)};
        } else if (characteristic.equals(REGISTER)) {
            if (connection.selectedRegister == null) {
                return new byte[0];
            }
            byte[] id = idBytes(connection.selectedRegister);
            // an unknown register answers with its id alone
            return registers.containsKey(connection.selectedRegister) ? frame(connection.selectedRegister) : id;
        } else if (characteristic.equals(TEMPERATURE)) {
            return temperatureValue();
        } else if (characteristic.equals(FIRMWARE_REVISION)) {
            return firmwareRevision.getBytes(StandardCharsets.US_ASCII);
        }
        return new byte[0];
    }

    /** Takes a write of a characteristic on this connection. */
    void write(ShadowVehicleGatt connection, UUID characteristic, byte[] value) {
        if (characteristic.equals(ANSWER)) {
            connection.answerRight = Arrays.equals(value, expectedAnswer());
        } else if (characteristic.equals(REGISTER_SELECT)) {
            if (value != null && value.length >= 2) {
                connection.selectedRegister = hex(value, 0, 2);
            }
        } else if (characteristic.equals(REGISTER)) {
            if (value == null) {
                return;
            }
            writtenFrames.add(value.clone());
            if (value.length == 10) {
                writeRegister(hex(value, 0, 2), Arrays.copyOfRange(value, 2, 10));
            }
        } else if (characteristic.equals(DFU_CONTROL_POINT)) {
            dfuCommand(connection, value);
        } else if (characteristic.equals(DFU_PACKET)) {
            if (connection.firmwareImage != null && value != null) {
                connection.firmwareImage.write(value, 0, value.length);
            }
        }
    }

    /**
     * DFU control point: 01 + image size (32 bit little-endian) starts receiving an image; 04
     * validates it, keeping the image if it has the announced size.
     */
    private void dfuCommand(ShadowVehicleGatt connection, byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        if (value[0] == 0x01 && value.length == 5) {
            connection.firmwareSize = (value[1] & 0xFF) | (value[2] & 0xFF) << 8 | (value[3] & 0xFF) << 16 | (value[4] & 0xFF) << 24;
            connection.firmwareImage = new ByteArrayOutputStream();
        } else if (value[0] == 0x04 && connection.firmwareImage != null) {
            if (connection.firmwareImage.size() == connection.firmwareSize) {
                firmwareImages.add(connection.firmwareImage.toByteArray());
            }
            connection.firmwareImage = null;
        }
    }

    private byte[] expectedAnswer() {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(publicKey);
            sha1.update(secret);
            return sha1.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 00B1 carries the rider's commands and settings, which the vehicle takes over into 00C3 and
     * 00C5; 00B2 and 00B3 are kept as written. Other ids (read-only registers, F0AA display
     * frames, F0CC checksum frames) change no register.
     */
    private void writeRegister(String id, byte[] value) {
        if (id.equals("00B2") || id.equals("00B3")) {
            registers.put(id, value);
            return;
        }
        if (!id.equals("00B1")) {
            return;
        }
        Map<String, byte[]> before = snapshot();
        registers.put(id, value);
        byte[] state = registers.get("00C3");
        int lights = value[3] & 0x01;
        int assist = (value[3] & 0xF0) >> 4;
        state[6] = (byte) ((state[6] & 0x70) | lights << 7 | assist);
        byte[] settings = registers.get("00C5");
        settings[0] = (byte) ((settings[0] & 0xF0) | (value[4] & 0x0F));
        settings[1] = value[5];
        settings[4] = (byte) ((settings[4] & 0xF0) | (value[6] & 0x0F));
        settings[5] = value[7];
        before.remove("00B1");
        notifyChanges(before);
    }

    /** 00B1 as the vehicle reports it: the commands and settings now in force. */
    private void mirrorCommands() {
        byte[] state = registers.get("00C3");
        byte[] settings = registers.get("00C5");
        byte[] commands = registers.get("00B1");
        commands[3] = (byte) (((state[6] & 0x0F) << 4) | ((state[6] & 0x80) >> 7));
        commands[4] = (byte) (settings[0] & 0x0F);
        commands[5] = settings[1];
        commands[6] = (byte) (settings[4] & 0x0F);
        commands[7] = settings[5];
    }

    private byte[] frame(String id) {
        byte[] frame = new byte[10];
        System.arraycopy(idBytes(id), 0, frame, 0, 2);
        System.arraycopy(registers.get(id), 0, frame, 2, 8);
        return frame;
    }

    /** Temperature characteristic 155d: tenths of a degree Celsius, 16 bit little-endian. */
    private byte[] temperatureValue() {
        int tenths = (int) Math.round(temperature * 10);
        return new byte[]{(byte) tenths, (byte) (tenths >> 8)};
    }

    private Map<String, byte[]> snapshot() {
        Map<String, byte[]> copy = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> entry : registers.entrySet()) {
            copy.put(entry.getKey(), entry.getValue().clone());
        }
        return copy;
    }

    /** Notifies 155e with each register that differs from before, and 155d if 00C4's temperature did. */
    private void notifyChanges(Map<String, byte[]> before) {
        for (Map.Entry<String, byte[]> entry : registers.entrySet()) {
            if (registerNotifications && before.containsKey(entry.getKey()) && !Arrays.equals(before.get(entry.getKey()), entry.getValue())) {
                for (ShadowVehicleGatt connection : new ArrayList<>(connections)) {
                    connection.notifyValue(REGISTER_NOTIFIER, frame(entry.getKey()));
                }
            }
        }
        byte[] old = before.get("00C4");
        byte[] now = registers.get("00C4");
        if (old != null && (old[6] != now[6] || old[7] != now[7])) {
            for (ShadowVehicleGatt connection : new ArrayList<>(connections)) {
                connection.notifyValue(TEMPERATURE, temperatureValue());
            }
        }
    }

    /* ------------------------------------------------------------------ ride */

    private void tick() {
        Map<String, byte[]> before = snapshot();
        rideSeconds++;
        double previous = speed;
        double target = targetSpeed(rideSeconds);
        speed = Math.max(0, speed + Math.max(-3, Math.min(2, target - speed)));
        double v = speed / 3.6;
        double a = (speed - previous) / 3.6;
        double drive = v * (MASS * 9.81 * ROLLING + AIR * v * v + MASS * a);
        double motor = speed < CUT_OFF_SPEED && drive > 0 ? Math.min(MOTOR_LIMIT, drive * support()) : 0;
        current = motor / voltage + IDLE_CURRENT + (lightsOn() ? LIGHT_CURRENT : 0);
        charge = Math.max(0, charge - current * voltage / 3600 / CAPACITY_WH * 100);
        voltage = openCircuitVoltage(charge) - current * RESISTANCE;
        distance += v / 1000;
        temperature += (AMBIENT + current * 1.5 - temperature) / 120;
        encodeRide();
        mirrorCommands();
        notifyChanges(before);
        if (riding) {
            handler.postDelayed(tick, TICK);
        }
    }

    /** A two-minute round: 100 s of riding at 18 to 24 km/h, then 20 s standing at a light. */
    private static double targetSpeed(long second) {
        if (second % 120 >= 100) {
            return 0;
        }
        return 21 + 3 * Math.sin(2 * Math.PI * second / 40.0);
    }

    private static double openCircuitVoltage(double charge) {
        return 31.5 + charge / 100 * 10.5;
    }

    private int assistLevel() {
        return registers.get("00C3")[6] & 0x0F;
    }

    private boolean lightsOn() {
        return (registers.get("00C3")[6] & 0x80) != 0;
    }

    /** Share of the drive power the motor adds, by assist level and the settings of its group. */
    private double support() {
        int level = assistLevel();
        if (level == 0) {
            return 0;
        }
        byte group = registers.get("00C5")[level == 2 ? 5 : 1];
        int assistance = Math.max(0, ((group & 0xF0) >> 4) - 1);
        int startBoost = Math.max(0, (group & 0x0F) - 1);
        return assistance / 10.0 * (level == 2 ? 2 : 1) + (speed < 6 ? startBoost / 10.0 : 0);
    }

    /** Writes the ride values into 00C3 [0..5], 00C4 and 00C5 [2..3]. */
    private void encodeRide() {
        byte[] state = registers.get("00C3");
        put16(state, 0, (int) Math.round(speed * 1000 / 13.05));
        put16(state, 2, (int) Math.round(voltage * 100));
        put16(state, 4, (int) Math.round(current * 100));
        byte[] battery = registers.get("00C4");
        long distanceRaw = Math.round(distance / 0.00037);
        battery[0] = (byte) (distanceRaw >> 24);
        battery[1] = (byte) (distanceRaw >> 16);
        battery[2] = (byte) (distanceRaw >> 8);
        battery[3] = (byte) distanceRaw;
        put16(battery, 4, (int) Math.round(charge));
        put16(battery, 6, (int) Math.round(temperature));
        double rangeKm = charge / 100 * FULL_RANGE_KM * (assistLevel() == 2 ? 0.75 : 1);
        put16(registers.get("00C5"), 2, (int) Math.round(rangeKm));
    }

    /** Takes the ride values over from 00C3 and 00C4 as they were set. */
    private void decodeRide() {
        byte[] state = registers.get("00C3");
        byte[] battery = registers.get("00C4");
        speed = get16(state, 0) * 13.05 / 1000;
        voltage = get16(state, 2) / 100.0;
        current = (short) get16(state, 4) / 100.0;
        distance = (((battery[0] & 0xFFL) << 24) | ((battery[1] & 0xFF) << 16) | ((battery[2] & 0xFF) << 8) | (battery[3] & 0xFF)) * 0.00037;
        charge = get16(battery, 4);
        temperature = (short) get16(battery, 6);
    }

    /* ------------------------------------------------------------------ helpers */

    private static void put16(byte[] bytes, int index, int value) {
        bytes[index] = (byte) (value >> 8);
        bytes[index + 1] = (byte) value;
    }

    private static int get16(byte[] bytes, int index) {
        return ((bytes[index] & 0xFF) << 8) | (bytes[index + 1] & 0xFF);
    }

    private static byte[] idBytes(String id) {
        int value = Integer.parseInt(id, 16);
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    private static String hex(byte[] bytes, int from, int to) {
        StringBuilder builder = new StringBuilder();
        for (int i = from; i < to; i++) {
            builder.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-1212-efde-1523-785feabcd123");
    }

    /** A static random address (top bits 11) that stays the same for a chip id. */
    private static String addressOf(String chipId) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(chipId.getBytes(StandardCharsets.UTF_8));
            hash[0] |= (byte) 0xC0;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                builder.append(i == 0 ? "" : ":").append(String.format("%02X", hash[i] & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
