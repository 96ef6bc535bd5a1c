/*
 * Robolectric test of the firmware update flow. With a stored user and an installed vehicle, it
 * waits for Bluetooth authentication, then posts the vehicle's versions to the update-check link.
 * It hands the answer to the main activity and starts the update in DfuActivity. It then checks
 * three results: the success dialog and "100 %" progress, the frame written to F0CC carrying the
 * STM checksum, and that the image the vehicle received equals the .bin entry of the zip the
 * server stores under the stm link's file name.
 */
package com.valberex.architecture.activity.dfu;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.network.PostRequest;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;
import com.valberex.architecture.component.vehicle.domain.VehicleUpdateInfo;
import com.valberex.stub.host.Host;
import com.valberex.stub.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** J14: with the server's update info, the STM checksum is written, the file downloaded and its image sent to the vehicle by DFU. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    @Test
    public void theStmUpdateWritesTheChecksumAndSucceeds() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Vehicle vehicle = Vehicle.install("A1B2C3D4");
        Host host = new Host();
        Activity main = host.launch();
        // Boolean.TRUE.equals also treats a model that has no data yet as not authenticated.
        host.runUntil(20000, () -> Boolean.TRUE.equals(BluetoothAuthenticationStateModel_.getInstance_(Host.app()).getData()));
        // the versions the vehicle reports (register FCFC: STM 11, module type 1, bootloader 3; radio firmware 7)
        VehicleUpdateInfo check = new VehicleUpdateInfo();
        check.setFirmwareType(1);
        check.setStmVersion(11);
        check.setNrfBlVersion(3);
        check.setBleVersion(7);
        check.setBleName(vehicle.name());
        check.setBleAdr(vehicle.address());
        // A one-element array lets the response lambda store the answer. The error listener
        // ignores failures, so on failure info[0] stays null.
        VehicleUpdateInfo[] info = new VehicleUpdateInfo[1];
        VolleyHandler_.getInstance_(Host.app()).getRequestQueue().add(new PostRequest<>(UserVehicleModel_.getInstance_(Host.app()).getData().getLink("sw_update_check"),
                check, VehicleUpdateInfo.class, HeaderHelper_.getInstance_(Host.app()).getHeaders(), answer -> info[0] = answer, (e, error) -> { }));
        host.runUntil(5000, () -> info[0] != null);
        // The server's update order has to put STM first for the DFU run below to be the STM
        // update.
        assertEquals("STM", info[0].getUpdateOrder().get(0));

        ((MainActivity) main).onFirmwareUpdateRequested(info[0]);
        Activity dfu = host.runUntil(5000, () -> host.activity() instanceof DfuActivity_);
        dfu.findViewById(R.id.bUpdate).performClick();
        // The dialog appears only when the update ends, so its presence marks completion.
        host.runUntil(20000, () -> ShadowDialog.getLatestDialog() != null);
        ArrayList<View> shown = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown,
                dfu.getString(R.string.text_vehicle_update_successful), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertEquals("100 %", ((TextView) dfu.findViewById(R.id.tvProgress)).getText().toString());
        byte[] frame = vehicle.writtenFrames("F0CC").get(0);
        // The frame is rendered as uppercase hex padded to at least 20 digits, so leading zero
        // bytes are kept and the string can be compared with "F0CC01", the checksum and "000000".
        assertEquals("F0CC01" + info[0].getStmChecksum() + "000000", String.format("%020X", new java.math.BigInteger(1, frame)));
        String link = info[0].getLink("stm");
        // The server store is keyed by the link's last path segment. For example, a link ending in
        // "/fw.zip" gives the key "fw.zip".
        assertArrayEquals(imageOf(Host.server().store().firmwareFiles.get(link.substring(link.lastIndexOf('/') + 1))), vehicle.firmwareImages().get(0));
    }

    /** The .bin entry of a firmware zip. */
    private static byte[] imageOf(byte[] zip) throws IOException {
        // ZipInputStream reads only up to the end of the current entry, so readAllBytes below
        // returns just the .bin entry's bytes.
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        ZipEntry entry;
        while (!(entry = in.getNextEntry()).getName().endsWith(".bin")) {
        }
        return in.readAllBytes();
    }
}
