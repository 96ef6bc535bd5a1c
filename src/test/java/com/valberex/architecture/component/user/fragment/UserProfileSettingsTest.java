package com.valberex.architecture.component.user.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.activity.welcome.WelcomeActivity_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J28: a photo from the camera and one from the gallery, name, gender and birthday reach the server; then the account is deleted. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileSettingsTest {

    @Test
    public void profileChangesReachTheServerAndDeletingTheAccountEndsIt() throws Exception {
        String email = Accounts.newEmail();
        Accounts.register(email, "secret1", "A1B2C3D4");
        Accounts.remember(email, "secret1");
        Store.User user = Host.server().store().userByEmail(email);
        Host host = new Host();
        Activity main = host.launch();
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(5000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bSettings).performClick();
        openProfile(host, main);

        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Intent camera = pickImage(host, main, R.id.bOpenCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        host.runUntil(10000, () -> user.imageVersion == 1);
        Intent gallery = pickImage(host, main, R.id.bOpenGallery);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(Host.app().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        host.runUntil(10000, () -> user.imageVersion == 2);

        ((EditText) main.findViewById(R.id.etUserName)).setText("Rita Rider");
        main.findViewById(R.id.bGender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        main.findViewById(R.id.bDateOfBirth).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        main.onBackPressed();
        host.runUntil(10000, () -> "Rita Rider".equals(user.name));
        assertEquals("female", user.gender);
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(user.birthday);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 25, birthday.get(Calendar.YEAR));
        assertEquals(Calendar.JULY, birthday.get(Calendar.MONTH));

        openProfile(host, main);
        main.findViewById(R.id.bDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(10000, () -> host.activity() instanceof WelcomeActivity_);
        assertFalse(Host.server().store().users.containsKey(user.id));
    }

    private static void openProfile(Host host, Activity main) {
        host.runUntil(5000, () -> main.findViewById(R.id.bProfile) != null && main.findViewById(R.id.bProfile).isShown());
        main.findViewById(R.id.bProfile).performClick();
        host.runUntil(5000, () -> main.findViewById(R.id.etUserName) != null && main.findViewById(R.id.etUserName).isShown());
    }

    /** Taps the picture, then the dialog's camera or gallery button; the intent that went to that app. */
    private static Intent pickImage(Host host, Activity main, int button) {
        main.findViewById(R.id.vfUserImage).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(button).performClick();
        host.run(200);
        return host.outsideIntents().get(host.outsideIntents().size() - 1);
    }
}
