/*
 * Authenticates the Bluetooth device each time the connection state model turns true and reports
 * the result through state models. It binds to the connection and authentication-failure models
 * and registers itself as a listener on the connection service. It then moves forward one step at
 * a time, queueing a read or write and continuing in the callback for its result: public key read,
 * SHA-1 hash write, auth read, and then, for all but one package name, the device register and
 * version reads. retryCount is shared between the connect binder, which resets it, and the failure
 * path, which allows one retry.
 */
package com.valberex.architecture.component.bluetooth.security;

import android.util.Log;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandler;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothReadAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothWriteAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionServiceListener;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothConnectionFailedStateModel;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothConnectionStateModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.NRFBlFirmwareVersionNumberModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationFailedStateModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.bluetooth.security.model.ModuleTypeNumberModel;
import com.valberex.architecture.component.bluetooth.security.model.NRFFirmwareVersionNumberModel;
import com.valberex.architecture.component.bluetooth.security.model.STMFirmwareVersionNumberModel;
import com.valberex.architecture.component.shared.DataUtils;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.component.BaseComponent;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ValberexBluetoothSecurityComponent extends BaseComponent implements BluetoothConnectionServiceListener {

    private static final String TAG = "BluetoothAuthentication";
    private static final String UUID_CHARACTERISTIC_REGISTER = "0000155f-1212-efde-1523-785feabcd123";
    private static final String UUID_CHARACTERISTIC_REGISTER_ID = "00001564-1212-efde-1523-785feabcd123";
    private static final String UUID_METRICS_SERVICE = "00001554-1212-efde-1523-785feabcd123";
    private static final String UUID_AUTH = "00002558-1212-efde-1523-785feabcd123";
    private static final String UUID_PRIVATE_KEY = "00002555-1212-efde-1523-785feabcd123";
    private static final String UUID_SECURITY_HASH = "00002557-1212-efde-1523-785feabcd123";
    private static final String UUID_PUBLIC_KEY = "00002556-1212-efde-1523-785feabcd123";
    public static final String UUID_SECURITY_SERVICE = "00002554-1212-efde-1523-785feabcd123";
    private static final String UUID_DEVICE_INFORMATION_SERVICE = "0000180a-0000-1000-8000-00805f9b34fb";
    private static final String UUID_NRF_VERSION_CHARACTERISTIC_UUID = "00002a26-0000-1000-8000-00805f9b34fb";

    @Bean
    BluetoothConnectionFailedStateModel bluetoothConnectionFailedStateModel;

    @Bean(BluetoothConnectionServiceHandlerImpl.class)
    BluetoothConnectionServiceHandler bluetoothConnectionServiceHandler;

    @Bean
    BluetoothConnectionStateModel bluetoothConnectionStateModel;

    @Bean
    BluetoothAuthenticationStateModel bluetoothAuthenticationStateModel;

    @Bean
    BluetoothAuthenticationFailedStateModel bluetoothAuthenticationFailedStateModel;

    @Bean
    ModuleTypeNumberModel moduleTypeNumberModel;

    @Bean
    STMFirmwareVersionNumberModel stmFirmwareVersionNumberModel;

    @Bean
    NRFFirmwareVersionNumberModel nrfFirmwareVersionNumberModel;

    @Bean
    NRFBlFirmwareVersionNumberModel nrfblFirmwareVersionNumberModel;

    /**
     * Counts authentication retries for the current connection. It is set to 0 when the connection
     * comes up and to 1 after the single retry, and any failure after that is final.
     */
    private int retryCount = 0;

    /**
     * Passes an authentication failure on as a connection failure: when the failed-authentication
     * model changes to true, the connection-failed model is set to true, and a change to false
     * does nothing.
     */
    private final ObservableListener bluetoothAuthenticationFailedBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (bluetoothAuthenticationFailedStateModel.getData()) {
                bluetoothConnectionFailedStateModel.setData(true);
            }
        }
    };
    /**
     * Despite its name, this listens to the connection state. On connect it resets the retry
     * counter and starts authentication, and on disconnect it clears the authenticated flag.
     */
    private final ObservableListener bluetoothAuthenticatedStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (bluetoothConnectionStateModel.getData()) {
                retryCount = 0;
                startAuthenticationSequence();
            } else {
                bluetoothAuthenticationStateModel.setData(false);
            }
        }
    };

    @Override
    protected void bindModels() {
        bind(bluetoothConnectionStateModel, bluetoothAuthenticatedStateBinder);
        bind(bluetoothAuthenticationFailedStateModel, bluetoothAuthenticationFailedBinder);
    }

    private void startAuthenticationSequence() {
        Log.i(TAG, "startAuthenticationSequence()");
        // With no connection service, nothing is queued and the sequence does not start. The
        // listener is added before the first read so the public-key result reaches
        // onCharacteristicRead.
        if (bluetoothConnectionServiceHandler.getBluetoothConnectionService() == null) return;
        bluetoothConnectionServiceHandler.getBluetoothConnectionService().addListener(this);
        readPublicKey();
    }

    private void readDeviceFirmwareVersion() {
        // The FCFC marker write is queued before the register read. onCharacteristicRead accepts
        // the register value only when its hex form starts with the same marker.
        bluetoothConnectionServiceHandler.getBluetoothConnectionService().addWriteAction(new BluetoothWriteAction(UUID_METRICS_SERVICE, UUID_CHARACTERISTIC_REGISTER_ID, Utils.hexStringToByteArray("FCFC")));
        bluetoothConnectionServiceHandler.getBluetoothConnectionService().addReadAction(new BluetoothReadAction(UUID_METRICS_SERVICE, UUID_CHARACTERISTIC_REGISTER));
    }

    private void readPublicKey() {
        bluetoothConnectionServiceHandler.getBluetoothConnectionService().addReadAction(new BluetoothReadAction(UUID_SECURITY_SERVICE, UUID_PUBLIC_KEY));
    }

    @Override
    public void onCharacteristicChanged(String serviceUUID, String characteristicUUID, byte[] value) {
    }

    @Override
    public void onCharacteristicRead(String serviceUUID, String characteristicUUID, byte[] value) {
        if (serviceUUID.equals(UUID_DEVICE_INFORMATION_SERVICE)) {
            if (characteristicUUID.equals(UUID_NRF_VERSION_CHARACTERISTIC_UUID)) {
                parseDeviceNrfVersion(value);
                // The authenticated flag is set only after the version has been parsed, so the
                // version model is already filled when it is set. If parsing throws, the flag is
                // never set.
                bluetoothAuthenticationStateModel.setData(true);
            }
        } else if (serviceUUID.equals(UUID_METRICS_SERVICE)) {
            // A register value whose hex form, as given by Utils.bytesToHex, does not start with
            // FCFC is ignored, and no further step is queued.
            if (characteristicUUID.equals(UUID_CHARACTERISTIC_REGISTER) && Utils.bytesToHex(value).startsWith("FCFC")) {
                parseDeviceInformationData(value);
                readDeviceNrfVersion();
            }
        } else if (serviceUUID.equals(UUID_SECURITY_SERVICE)) {
            if (characteristicUUID.equals(UUID_PUBLIC_KEY)) {
                sendSecurityHash(value);
            } else if (characteristicUUID.equals(UUID_AUTH)) {
                handleAuthResult(value);
            }
        }
    }

    private void parseDeviceNrfVersion(byte[] value) {
        // Reads the bytes as text in the platform default charset and parses them as a decimal
        // int, so the bytes "123" give 123. Text that is not a number throws
        // NumberFormatException.
        nrfFirmwareVersionNumberModel.setData(Integer.parseInt(new String(value)));
    }

    private void readDeviceNrfVersion() {
        bluetoothConnectionServiceHandler.getBluetoothConnectionService().addReadAction(new BluetoothReadAction(UUID_DEVICE_INFORMATION_SERVICE, UUID_NRF_VERSION_CHARACTERISTIC_UUID));
    }

    private void parseDeviceInformationData(byte[] value) {
        // FCFC is two bytes, so this keeps register bytes 2 to 9, the eight bytes after the
        // marker. A value shorter than 10 bytes makes arraycopy throw.
        value = substringByteArray(value, 2, 8);
        // Slice bytes 0 to 2 (register bytes 2 to 4) feed the firmware number for
        // stmFirmwareVersionNumberModel, and slice byte 3 feeds the module type number. Both go
        // through the expression evaluator in DataUtils.
        int firmwareVersionSTM = (int) DataUtils.calculateLongValueFromByteBuffer(value, "[0] & 0xFF << 16 + [1] & 0xFF << 8 + [2] & 0xFF", false);
        int restCallModuleTypeNumber = (int) DataUtils.calculateLongValueFromByteBuffer(value, "[3] & 0xFF", false);
        stmFirmwareVersionNumberModel.setData(firmwareVersionSTM);
        // Slice byte 5 is register byte 7. Widening a byte to int keeps its sign, so 0x80 is
        // stored as -128.
        byte firmwareVersionNRFBL = value[5];
        nrfblFirmwareVersionNumberModel.setData((int) firmwareVersionNRFBL);
        moduleTypeNumberModel.setData(restCallModuleTypeNumber);
    }

    private byte[] substringByteArray(byte[] value, int offset, int length) {
        byte[] result = new byte[length];
        System.arraycopy(value, offset, result, 0, result.length);
        return result;
    }

    private void handleAuthResult(byte[] value) {
        // Only a single byte equal to 1 counts as success. An empty value, any other byte or a
        // longer array is treated as a failure.
        if (Arrays.equals(value, new byte[]{0x01})) {
            handleAuthSuccess();
        } else {
            handleAuthFailed();
        }
    }

    private void handleAuthSuccess() {
        // When the app's package name matches this hard-coded one, authentication completes at
        // once and the register and version reads are skipped. Every other package reads them
        // first.
        if (context.getPackageName().equals("com.valberex.coboc")) {
            bluetoothAuthenticationStateModel.setData(true);
        } else {
            readDeviceFirmwareVersion();
        }
    }

    private void handleAuthFailed() {
        // The first failure on a connection restarts the whole sequence from the public-key read.
        // A failure after that retry sets the failed model, which the failure binder turns into a
        // connection failure.
        if (retryCount == 0) {
            retryAuthentication();
        } else {
            bluetoothAuthenticationFailedStateModel.setData(true);
        }
    }

    private void retryAuthentication() {
        Log.i("CoBlu", "Retrying auth");
        retryCount++;
        startAuthenticationSequence();
    }

    private void sendSecurityHash(byte[] publicKey) {
        Log.i("CoBlu", "Sending security hash");
        // The hash is written to the security-hash characteristic, and onCharacteristicWritten
        // then reads the auth characteristic to get the verdict.
        byte[] hash = calculateSecurityHash(publicKey);
        bluetoothConnectionServiceHandler.getBluetoothConnectionService().addWriteAction(new BluetoothWriteAction(UUID_SECURITY_SERVICE, UUID_SECURITY_HASH, hash));
    }

    @Override
    public void onCharacteristicWritten(String serviceUUID, String characteristicUUID, byte[] value) {
        // Only the finished write of the security hash moves the sequence on. Other writes,
        // including the register-id marker write, are ignored here.
        if (!serviceUUID.equals(UUID_SECURITY_SERVICE)) return;
        if (characteristicUUID.equals(UUID_SECURITY_HASH)) {
            readAuthCharacteristic();
        }
    }

    private void readAuthCharacteristic() {
        bluetoothConnectionServiceHandler.getBluetoothConnectionService().addReadAction(new BluetoothReadAction(UUID_SECURITY_SERVICE, UUID_AUTH));
    }

    @Override
    public void onConnectionLost() {
    }

    private byte[] calculateSecurityHash(byte[] publicKeyAsBytes) {
        // 20-byte secret appended to the public key before hashing
        byte[] privateKey = new byte[]{
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00
        };
        Log.i(TAG, "calculateSecurityHash() called with: " + Utils.bytesToHex(publicKeyAsBytes));
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // Hashes the public key followed by the fixed 20 bytes, so a 16-byte key is hashed as
            // a 36-byte input. SHA-1 always produces a 20-byte digest.
            byte[] hash = md.digest(concat(publicKeyAsBytes, privateKey));
            Log.i(TAG, "hash: " + Utils.bytesToHex(hash));
            return hash;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    private byte[] concat(byte[] a, byte[] b) {
        // Null arrays count as length 0. With a of 4 bytes and b of 20 bytes, the result is 24
        // bytes, with a in positions 0 to 3 and b in positions 4 to 23.
        int aLen = a != null ? a.length : 0;
        int bLen = b != null ? b.length : 0;
        byte[] c = new byte[aLen + bLen];
        if (a == null) return c;
        System.arraycopy(a, 0, c, 0, aLen);
        if (b == null) return c;
        System.arraycopy(b, 0, c, aLen, bLen);
        return c;
    }
}
