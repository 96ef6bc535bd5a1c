/*
 * Runs the security component on its own models, with a link that records every Bluetooth action.
 * Connecting queues a read of the public key. The read result makes the component write its
 * answer, and a completed write makes it read the result. A result of 1 marks the link
 * authenticated. After a reconnect, the first refused result restarts the handshake at the key
 * read and does not yet fail the connection. A second refusal sets both failure models and clears
 * authentication.
 */
package com.valberex.architecture.component.bluetooth.security;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandler;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothEnableNotificationAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothReadAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothWriteAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionService;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionServiceListener;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothConnectionFailedStateModel;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothConnectionStateModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationFailedStateModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The handshake: the answer is SHA-1(public key ‖ 20-byte secret); a refused answer is retried once, then fails. */
@RunWith(RobolectricTestRunner.class)
public class SecurityHandshakeTest {

    private static final String SECURITY = "00002554-1212-efde-1523-785feabcd123";
    private static final String PUBLIC_KEY = "00002556-1212-efde-1523-785feabcd123";
    private static final String ANSWER = "00002557-1212-efde-1523-785feabcd123";
    private static final String RESULT = "00002558-1212-efde-1523-785feabcd123";

    @Test
    public void theAnswerIsTheKeysDigestAndARefusalFailsTheLink() throws Exception {
        Link link = new Link();
        // Setting the connection state to true is what starts the handshake.
        link.bluetoothConnectionStateModel.setData(true);
        assertEquals(PUBLIC_KEY, link.last().getCharacteristicUUID());
        // The key bytes are arbitrary; the answer only has to match the digest worked out here.
        byte[] key = {0x10, 0x20, 0x30, 0x40, 0x50};
        link.onCharacteristicRead(SECURITY, PUBLIC_KEY, key);
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(key);
        // The expected answer is computed with MessageDigest over the key and then the 20 bytes
        // passed to digest, so the component's written value must match it byte for byte.
        assertArrayEquals(sha1.digest(new byte[20]), ((BluetoothWriteAction) link.last()).getNewValue());
        // Acknowledging the answer's write is what makes the component read the result.
        link.onCharacteristicWritten(SECURITY, ANSWER, null);
        assertEquals(RESULT, link.last().getCharacteristicUUID());
        // A result byte of 1 means accepted.
        link.onCharacteristicRead(SECURITY, RESULT, new byte[]{0x01});
        assertTrue(link.bluetoothAuthenticationStateModel.getData());

        link.bluetoothConnectionStateModel.setData(false);
        // Reconnecting starts a new handshake round for the two refusals below.
        link.bluetoothConnectionStateModel.setData(true);
        link.onCharacteristicRead(SECURITY, RESULT, new byte[]{0x00});
        // The first refusal queues a fresh public key read as a retry, and the connection is not
        // yet marked failed.
        assertEquals(PUBLIC_KEY, link.last().getCharacteristicUUID());
        assertFalse(link.bluetoothConnectionFailedStateModel.getData());
        // The second refusal ends the retries.
        link.onCharacteristicRead(SECURITY, RESULT, new byte[]{0x00});
        assertTrue(link.bluetoothAuthenticationFailedStateModel.getData());
        assertTrue(link.bluetoothConnectionFailedStateModel.getData());
        // The success from the first round no longer counts after the failure.
        assertFalse(link.bluetoothAuthenticationStateModel.getData());
    }

    /** The component on models of its own, with this test as its Bluetooth link. */
    private static class Link extends ValberexBluetoothSecurityComponent implements BluetoothConnectionServiceHandler, BluetoothConnectionService {
        /**
         * Every queued action is kept, and only the newest is checked.
         */
        private final List<BluetoothAction> actions = new ArrayList<>();

        Link() {
            // The component is given the Robolectric application as its context, since it is built
            // here without injection.
            context = RuntimeEnvironment.getApplication();
            modelListenerBinder = new ModelListenerBinderImpl();
            bluetoothConnectionServiceHandler = this;
            bluetoothConnectionStateModel = new BluetoothConnectionStateModel();
            bluetoothConnectionFailedStateModel = new BluetoothConnectionFailedStateModel();
            bluetoothAuthenticationStateModel = new BluetoothAuthenticationStateModel();
            bluetoothAuthenticationFailedStateModel = new BluetoothAuthenticationFailedStateModel();
            afterInject();
        }

        /**
         * Returns the most recently queued action; with none queued, get(-1) throws and fails the
         * test.
         */
        BluetoothAction last() {
            return actions.get(actions.size() - 1);
        }

        /**
         * Queuing stands in for sending, so each handshake step can be checked before the test
         * replies to it.
         */
        @Override public void addWriteAction(BluetoothWriteAction action) { actions.add(action); }
        @Override public void addReadAction(BluetoothReadAction action) { actions.add(action); }
        @Override public void addEnableNotificationsAction(BluetoothEnableNotificationAction action) { actions.add(action); }
        @Override public void addListener(BluetoothConnectionServiceListener listener) { }
        @Override public void setVehicleChipId(String vehicleChipId) { }
        /**
         * Returning this routes the component's service calls into the recorded list.
         */
        @Override public BluetoothConnectionService getBluetoothConnectionService() { return this; }
        @Override public void retryBluetoothConnection() { }
    }
}
