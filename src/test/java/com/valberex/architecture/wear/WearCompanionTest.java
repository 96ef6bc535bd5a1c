package com.valberex.architecture.wear;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.valberex.architecture.Accounts;
import com.valberex.stub.host.Host;
import com.valberex.stub.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertNotEquals;

/** J18: a started watch gets the vehicle's values; its lights button switches the vehicle's lights. */
@RunWith(RobolectricTestRunner.class)
public class WearCompanionTest {

    @Test
    public void theWatchGetsValuesAndSwitchesTheLights() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Vehicle vehicle = Vehicle.install("A1B2C3D4");
        Host host = new Host();
        host.launch();
        Node watch = new Node("watch", "Watch");
        WearCompanionTest.<Node>wearable(NodeApi.class, "connectedNodes", null).add(watch);
        List<MessageEvent> received = wearable(Node.class, "receivedMessages", watch);

        WearListenerService service = Robolectric.buildService(WearListenerService_.class).create().get();
        host.run(200);
        service.onMessageReceived(new MessageEvent("/status_changed", new byte[]{0}, "watch"));
        host.runUntil(30000, () -> lightIcons(received).size() == 1);
        // a tap before the link knows the command register 00B1 is dropped; once known, the app writes it back
        host.runUntil(30000, () -> !vehicle.writtenFrames("00B1").isEmpty());
        service.onMessageReceived(new MessageEvent("/button_clicked", new byte[]{0}, "watch"));
        host.runUntil(10000, () -> (vehicle.register("00C3")[6] & 0x80) != 0 && lightIcons(received).size() == 2);
        assertNotEquals(lightIcons(received).get(0), lightIcons(received).get(1));
    }

    private static List<String> lightIcons(List<MessageEvent> received) {
        return received.stream().filter(m -> m.getPath().equals("/lights_changed")).map(m -> new String(m.getData()))
                .collect(Collectors.toList());
    }

    /** The watch side of the Wearable stand-in, which only that package's own code reaches. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> wearable(Class<?> type, String field, Object owner) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        return (List<T>) f.get(owner);
    }
}
