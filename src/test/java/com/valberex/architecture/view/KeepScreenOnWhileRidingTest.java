/*
 * Launches the app with a stored user and an installed vehicle, finds the keep-screen-on view in
 * the window and waits until it holds the screen on. It then stops the ride and moves the main
 * looper's clock forward, checking that the flag is still set just short of three minutes and
 * cleared once they have passed.
 */
package com.valberex.architecture.view;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.Accounts;
import com.valberex.stub.host.Host;
import com.valberex.stub.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J19: while the vehicle rides the screen is kept on; three minutes after it stops it is released. */
@RunWith(RobolectricTestRunner.class)
public class KeepScreenOnWhileRidingTest {

    @Test
    public void theScreenStaysOnWhileRidingAndIsReleasedThreeMinutesAfter() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Vehicle vehicle = Vehicle.install("A1B2C3D4");
        Host host = new Host();
        host.launch();
        // If the window holds no such view, find returns null and binding view::getKeepScreenOn on
        // the next line throws a NullPointerException.
        View view = find(host.activity().getWindow().getDecorView());
        host.runUntil(30000, view::getKeepScreenOn);

        vehicle.setRiding(false);
        // idleFor advances Robolectric's clock instead of waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(179, TimeUnit.SECONDS);
        host.runUntil(1000, view::getKeepScreenOn);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(view.getKeepScreenOn());
    }

    private static View find(View view) {
        if (view instanceof CobocKeepScreenOnView) {
            return view;
        }
        // The loop is skipped for a view that is not a ViewGroup. Children are searched
        // depth-first in child order, so the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
