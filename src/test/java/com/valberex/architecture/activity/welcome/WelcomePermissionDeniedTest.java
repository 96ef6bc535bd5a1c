/*
 * Taps Register on the welcome screen, takes the permission request that Robolectric recorded and
 * answers it with a denial. A dialog must then show the location explanation text, and its
 * positive button must finish the welcome activity.
 */
package com.valberex.architecture.activity.welcome;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valberex.architecture.R;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02: when location permission is denied, a dialog explains it and its button closes the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomePermissionDeniedTest {

    @Test
    public void deniedPermissionShowsTheDialogThenFinishes() {
        Host host = new Host();
        host.launch();
        Activity welcome = host.runUntil(10000, () -> host.activity() instanceof WelcomeActivity_);
        // Register is what triggers the permission request, which Robolectric's shadow records
        // instead of showing a system prompt.
        welcome.findViewById(R.id.bRegister).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        // The denial is sent back with the same request code, so the activity treats it as the
        // answer to its own request.
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Running 200 ms lets the dialog appear before it is looked up.
        host.run(200);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(welcome.getString(R.string.text_location_permission_explanation),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
        // Finishing is checked after another 200 ms, because the button's effect may be posted
        // rather than run at once.
        assertTrue(welcome.isFinishing());
    }
}
