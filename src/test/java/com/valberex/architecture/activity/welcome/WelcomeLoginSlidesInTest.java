/*
 * Opens the welcome screen with fine location permission granted and taps Login. It then waits for
 * the email field to appear and for the logo to start animating. Back must remove the login form,
 * start a different logo animation, re-enable the Login button and restore the buttons holder to
 * full opacity.
 */
package com.valberex.architecture.activity.welcome;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.valberex.architecture.R;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02: with location permission the login flow slides in over the welcome screen; back brings the logo and buttons back. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginSlidesInTest {

    @Test
    public void loginSlidesInAndBackBringsTheButtonsBack() {
        Host host = new Host();
        host.launch();
        Activity welcome = host.runUntil(10000, () -> host.activity() instanceof WelcomeActivity_);
        // The permission is granted before the tap, so Login shows the form and does not ask for
        // permission.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        welcome.findViewById(R.id.bLogin).performClick();
        host.runUntil(5000, () -> welcome.findViewById(R.id.etEmail) != null);
        // The welcome view is the first child of the content root, and its logo field is read
        // directly.
        View logo = ((WelcomeActivityView) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0)).ivLogo;
        host.runUntil(5000, () -> logo.getAnimation() != null);
        // The login animation is kept so the check after Back can show that a new animation
        // replaced it.
        Animation toLoginLogo = logo.getAnimation();
        // Login stays disabled while the form is showing, so a second tap cannot start the flow
        // again.
        assertFalse(welcome.findViewById(R.id.bLogin).isEnabled());
        welcome.onBackPressed();
        // Running 1500 ms lets the return animations finish before the end state is checked.
        host.run(1500);
        assertNull(welcome.findViewById(R.id.etEmail));
        assertNotSame(toLoginLogo, logo.getAnimation());
        assertTrue(welcome.findViewById(R.id.bLogin).isEnabled());
        // A delta of 0 requires the alpha to be exactly 1, so a fade that stopped partway fails.
        assertEquals(1f, welcome.findViewById(R.id.buttonsHolder).getAlpha(), 0f);
    }
}
