/*
 * Opens the vehicle screen from the drawer once the vehicle is authenticated, then checks each
 * action against the stub server's store. It covers the shown name and chip id, a rename through
 * the editor action, a camera picture and its reset to the default, and unpairing. The stored
 * record is fetched once and its fields are polled later, so those waits pass only if the server
 * updates that record in place.
 */
package com.valberex.architecture.component.vehicle.fragment.info;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Store;
import com.valberex.stub.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J11: the drawer opens the vehicle screen; it shows, renames, pictures and unpairs the vehicle. */
@RunWith(RobolectricTestRunner.class)
public class VehicleScreenTest {

    @Test
    public void theVehicleIsShownRenamedPicturedAndUnpaired() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Vehicle.install("A1B2C3D4");
        Host host = new Host();
        Activity main = host.launch();
        // Boolean.TRUE.equals keeps the wait false, rather than failing, while the authentication
        // state is still null.
        host.runUntil(20000, () -> Boolean.TRUE.equals(BluetoothAuthenticationStateModel_.getInstance_(main).getData()));
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(5000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bVehicle).performClick();
        // The chip id view only exists once the vehicle screen has been inflated, so its presence
        // marks the screen as open.
        host.runUntil(5000, () -> main.findViewById(R.id.tvAdditionalInfoIdCode) != null);
        Store.Vehicle stored = Host.server().store().vehicles.get("A1B2C3D4");
        assertEquals(stored.name, ((TextView) main.findViewById(R.id.tvVehicleName)).getText().toString());
        assertEquals("A1B2C3D4", ((TextView) main.findViewById(R.id.tvAdditionalInfoIdCode)).getText().toString());
        // linked and online: this build reads no versions to check, so the firmware counts as up to date
        assertEquals(0, ((ViewFlipper) main.findViewById(R.id.vfFirmwareState)).getDisplayedChild());

        main.findViewById(R.id.bAdditionalInfo).performClick();
        TextView name = main.findViewById(R.id.tvAdditionalInfoName);
        name.setText("Blue Arrow");
        // IME_ACTION_DONE submits the name the way the keyboard's done key would; the header and
        // then the store must both show it.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.runUntil(5000, () -> "Blue Arrow".equals(((TextView) main.findViewById(R.id.tvVehicleName)).getText().toString()));
        assertEquals("Blue Arrow", stored.name);

        main.findViewById(R.id.ivUpdateVehicleImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bOpenCamera).performClick();
        // The camera button starts an activity for a result, and its intent is kept so the result
        // can be delivered back to that same request.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The picture is returned as a small bitmap in the "data" extra, the way a camera
        // thumbnail result carries it.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        host.runUntil(5000, () -> stored.image != null);
        main.findViewById(R.id.ivUpdateVehicleImage).performClick();
        // Choosing the default picture must clear the stored image again.
        ShadowDialog.getLatestDialog().findViewById(R.id.bDefault).performClick();
        host.runUntil(5000, () -> stored.image == null);

        // Unpairing needs the confirmation dialog's positive button; the info view going away then
        // shows the vehicle's details were left.
        main.findViewById(R.id.bUnpairVehicle).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(5000, () -> main.findViewById(R.id.tvAdditionalInfoIdCode) == null);
        // findFirst().get() throws if no user has this email, so the account must still exist
        // after unpairing, only without a chip id.
        assertEquals(null, Host.server().store().users.values().stream().filter(u -> email.equals(u.email)).findFirst().get().vehicleChipId);
    }
}
