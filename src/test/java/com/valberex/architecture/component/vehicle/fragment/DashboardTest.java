/*
 * Walks the dashboard through the whole link. The cloud charge is shown while Bluetooth is off,
 * the first connect attempt fails because no vehicle is installed yet, and a retry after
 * installing one brings live values. It then drives the lights button and checks both the written
 * register bit and the icon. Last, it opens the metric picker and checks that premium metrics
 * cannot be switched on. The shown and text helpers read the live activity's views, so each wait
 * polls the current layout.
 */
package com.valberex.architecture.component.vehicle.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.view.vehicledata.MetricViewHolder.MetricViewDescription;
import com.valberex.stub.host.Host;
import com.valberex.stub.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10: Bluetooth off with the cloud charge shown, switched on, connecting, failed, retried with the
 * vehicle in range; live values, the lights button writes the vehicle and shows the lights' icon,
 * premium metrics are locked.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void theDashboardFollowsTheLinkAndControlsTheVehicle() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        // The server store is changed before launch, so the cloud value in the holder comes from
        // this 64.0, printed as "64".
        Host.server().store().vehicles.get("A1B2C3D4").stateOfCharge = 64.0;
        Host host = new Host();
        Activity main = host.launch();
        host.runUntil(10000, () -> shown(main, R.id.bEnableBluetooth) && shown(main, R.id.llCloudSoc1Holder));
        assertEquals("64", text(main, R.id.tvCloudSoc1Value));

        main.findViewById(R.id.bEnableBluetooth).performClick();
        host.runUntil(5000, () -> shown(main, R.id.rlConnecting));
        // The vehicle is only installed on the next line, so this attempt has nothing to reach and
        // must end on the retry button.
        host.runUntil(15000, () -> shown(main, R.id.bRetryConnection));
        Vehicle vehicle = Vehicle.install("A1B2C3D4");
        vehicle.setRiding(false);
        main.findViewById(R.id.bRetryConnection).performClick();
        host.runUntil(20000, () -> shown(main, R.id.rlMetricsHolder) && main.findViewById(R.id.bLights).isEnabled());
        vehicle.setRegister("00C3", new byte[]{0x05, (byte) 0xFD, 0x0F, (byte) 0xA0, 0, 0x0F, 1, 0});
        // The 00C3 bytes give 1533 × 13.05 m/h, about 20.006 km/h, so the integer part of the
        // speed reads "20".
        host.runUntil(5000, () -> "20".equals(text(main, R.id.tvInteger)));
        View row = main.findViewById(R.id.dataRow1);
        assertEquals("87", ((TextView) row.findViewById(R.id.tvValue)).getText().toString());

        main.findViewById(R.id.bLights).performClick();
        // Bit 0x80 of byte 6 of 00C3 is the lights bit the button sets on the vehicle; the mask
        // keeps the check independent of the other bits in that byte.
        host.runUntil(5000, () -> (vehicle.register("00C3")[6] & 0x80) != 0);
        ImageView lights = main.findViewById(R.id.ivLights);
        // The null check comes first because the image may have no drawable until the lights state
        // has been shown.
        host.runUntil(5000, () -> lights.getDrawable() != null
                && shadowOf(lights.getDrawable()).getCreatedFromResId() == R.drawable.ic_light_1);

        long now = SystemClock.uptimeMillis();
        // A down and an up 50 apart at the same point make a tap on the first data row, which
        // opens the metric picker during the run below.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        host.run(1000);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.findViewById(R.id.bPremium).isShown());
        ListView list = picker.findViewById(R.id.listView);
        ListAdapter metrics = list.getAdapter();
        // Each row's switch must be enabled when its metric is free and disabled when it is
        // premium.
        for (int i = 0; i < metrics.getCount(); i++) {
            boolean premium = ((MetricViewDescription) metrics.getItem(i)).premium;
            assertEquals(!premium, metrics.getView(i, null, list).findViewById(R.id.swChosen).isEnabled());
        }
        // Checking that the last entry is premium makes sure the loop tested at least one locked
        // row.
        assertTrue(((MetricViewDescription) metrics.getItem(metrics.getCount() - 1)).premium);
    }

    /**
     * isShown is false when the view or any of its parents is not visible, so a view inside a
     * hidden holder counts as not shown.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
