/*
 * Drives the registry component through a scripted Bluetooth link that queues every action and
 * answers each one in order. After notifications are enabled, the component selects each
 * configured register id and reads its value as the id followed by 8 bytes. Once both the light
 * state and the command register are known, it writes the command register back with the state bit
 * copied in. A write request then changes only the requested bits of the stored value. A request
 * for an unconfigured register queues nothing.
 */
package com.valberex.architecture.component.bluetooth.registry;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandler;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothEnableNotificationAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothReadAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.action.BluetoothWriteAction;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionService;
import com.valberex.architecture.component.bluetooth.bluetooth.connect.service.BluetoothConnectionServiceListener;
import com.valberex.architecture.component.bluetooth.registry.domain.BluetoothRegistryCharacteristic;
import com.valberex.architecture.component.bluetooth.registry.domain.DataType;
import com.valberex.architecture.component.bluetooth.registry.domain.RegistryDataParseInfo;
import com.valberex.architecture.component.bluetooth.registry.domain.RegistryWriteRequest;
import com.valberex.architecture.component.bluetooth.registry.model.RegistryIdValueModel;
import com.valberex.architecture.component.bluetooth.registry.model.VehicleBluetoothRegistryCharacteristicsModel;
import com.valberex.architecture.component.bluetooth.registry.model.WritableRegistryIdModel;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Registers: select the id on 1564 and read [id | 8 bytes] from 155f; writes are [id | value] frames on 155f. */
@RunWith(RobolectricTestRunner.class)
public class RegistryFramesTest {

    private static final String SERVICE = "00001554-1212-efde-1523-785feabcd123";
    private static final String SELECT = "00001564-1212-efde-1523-785feabcd123";
    private static final String REGISTER = "0000155f-1212-efde-1523-785feabcd123";
    private static final String NOTIFIER = "0000155e-1212-efde-1523-785feabcd123";
    /**
     * The light state is bit 7 of byte 6 of register 00C3.
     */
    private static final RegistryDataParseInfo LIGHT_STATE = new RegistryDataParseInfo("00C3", "[6] & 0x80 >> 7", DataType.unsigned);
    /**
     * The command is bit 0 of byte 3 of register 00B1.
     */
    private static final RegistryDataParseInfo LIGHT_COMMAND = new RegistryDataParseInfo("00B1", "[3] & 0x01", DataType.unsigned);

    @Test
    public void registersAreSelectedReadAndWrittenAsFrames() {
        Link link = new Link();
        // A single characteristic pairs the state register with its command register, so only 00C3
        // and 00B1 are selected and read.
        link.vehicleBluetoothRegistryCharacteristicsModel.setData(Collections.singletonList(new BluetoothRegistryCharacteristic(LIGHT_STATE, LIGHT_COMMAND)));
        // Authentication is set true before anything is answered, so the component starts on the
        // registers at once.
        link.bluetoothAuthenticationStateModel.setData(true);
        link.answer(NOTIFIER, null);
        // The id is written to the select characteristic, then the register is read; the order of
        // answers must match the order the component queues actions.
        link.answer(SELECT, new byte[]{0x00, (byte) 0xC3});
        // Byte 6 is 0x81, so the light state bit is 1.
        link.answer(REGISTER, new byte[]{0x00, (byte) 0xC3, 1, 2, 3, 4, 5, 6, (byte) 0x81, 0});
        link.answer(SELECT, new byte[]{0x00, (byte) 0xB1});
        // Byte 3 is 0x10, so the command bit is 0 and differs from the state.
        link.answer(REGISTER, new byte[]{0x00, (byte) 0xB1, 0, 0, 0, 0x10, 2, (byte) 0x88, 2, (byte) 0x88});
        // both known: the command register is written with the light state the vehicle reports
        link.answer(REGISTER, new byte[]{0x00, (byte) 0xB1, 0, 0, 0, 0x11, 2, (byte) 0x88, 2, (byte) 0x88});
        // Only the 8 value bytes are stored, and the leading 2-byte id is dropped.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, (byte) 0x81, 0}, link.registryIdValueModel.getDataForId("00C3"));

        // A notified frame for 00C4, a register no characteristic names, leaves no value stored
        // for it.
        link.onCharacteristicChanged(SERVICE, NOTIFIER, new byte[]{0x00, (byte) 0xC4, 1, 2});
        assertNull(link.registryIdValueModel.getDataForId("00C4"));
        // Writing 2 into the high nibble of byte 3 turns 0x11 into 0x21 and keeps the low nibble.
        // Because the value of 00B1 is already known, the write is queued without a new select or
        // read.
        link.handleWriteRequest(Collections.singletonList(new RegistryWriteRequest(new RegistryDataParseInfo("00B1", "[3] & 0xF0 >> 4", DataType.unsigned), null, 2)));
        link.answer(REGISTER, new byte[]{0x00, (byte) 0xB1, 0, 0, 0, 0x21, 2, (byte) 0x88, 2, (byte) 0x88});
        // A request for 00C4 queues no action.
        link.handleWriteRequest(Collections.singletonList(new RegistryWriteRequest(new RegistryDataParseInfo("00C4", "[0] & 0xFF", DataType.unsigned), null, 7)));
        // An empty queue also shows that every earlier action was answered in turn.
        assertEquals(0, link.actions.size());
    }

    /** The component on models of its own, with this test as its Bluetooth link. */
    private static class Link extends ValberexRegistryBluetoothComponent implements BluetoothConnectionServiceHandler, BluetoothConnectionService {
        /**
         * Actions are kept in the order the component queued them, and answer takes them from the
         * front.
         */
        private final List<BluetoothAction> actions = new ArrayList<>();

        /**
         * The fields are assigned by hand in place of injection, and afterInject comes after all
         * of them so it sees the models the test drives.
         */
        Link() {
            modelListenerBinder = new ModelListenerBinderImpl();
            bluetoothConnectionServiceHandler = this;
            registryIdValueModel = new RegistryIdValueModel();
            bluetoothAuthenticationStateModel = new BluetoothAuthenticationStateModel();
            vehicleBluetoothRegistryCharacteristicsModel = new VehicleBluetoothRegistryCharacteristicsModel();
            writableRegistryIdModel = new WritableRegistryIdModel();
            afterInject();
        }

        /** Takes the next action the component queued, checks it, and answers it as the vehicle would. */
        void answer(String characteristic, byte[] value) {
            // Taking from the front checks the order of actions; with nothing queued, remove
            // throws and the test fails.
            BluetoothAction action = actions.remove(0);
            assertEquals(characteristic, action.getCharacteristicUUID());
            // A write must carry exactly the expected frame before it is acknowledged, and a read
            // is given the value as the vehicle's reply. An enable-notification action matches
            // neither branch.
            if (action instanceof BluetoothWriteAction) {
                assertArrayEquals(value, ((BluetoothWriteAction) action).getNewValue());
                onCharacteristicWritten(SERVICE, characteristic, value);
            } else if (action instanceof BluetoothReadAction) {
                onCharacteristicRead(SERVICE, characteristic, value);
            }
            // Completing the action's listener is what lets the component continue with its next
            // step.
            if (action.getListener() != null) {
                action.getListener().onActionDone();
            }
        }

        /**
         * The three add methods only queue the action, so nothing is sent until answer is called.
         */
        @Override public void addWriteAction(BluetoothWriteAction action) { actions.add(action); }
        @Override public void addReadAction(BluetoothReadAction action) { actions.add(action); }
        @Override public void addEnableNotificationsAction(BluetoothEnableNotificationAction action) { actions.add(action); }
        @Override public void addListener(BluetoothConnectionServiceListener listener) { }
        @Override public void setVehicleChipId(String vehicleChipId) { }
        /**
         * Returning this routes the component's service calls into this link's queue.
         */
        @Override public BluetoothConnectionService getBluetoothConnectionService() { return this; }
        @Override public void retryBluetoothConnection() { }
    }
}
