/*
 * Opens the stored user's profile through the drawer, settings and profile, then sets the picture
 * twice through the image chooser. The camera pass expects an image-capture intent and answers it
 * with a 64 by 64 bitmap in the "data" extra. The gallery pass expects a chooser wrapping a
 * get-content intent and answers with a content URI. The shadow content resolver serves PNG bytes
 * of the same bitmap for that URI. Each upload is detected through the user model's image link and
 * confirmed by the server record's image version, which goes from 1 to 2. pickImage carries the
 * shared steps of both passes.
 */
package com.valberex.architecture.component.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.R;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.architecture.component.user.repository.model.UserModel_;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J28: the profile picture, taken by the camera app and then picked in the gallery, is uploaded each time. */
@RunWith(RobolectricTestRunner.class)
public class UserProfilePictureTest {

    @Test
    public void aPhotoFromTheCameraThenOneFromTheGalleryBecomeTheUsersPicture() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        // The store's own record, read after each upload to see its image version.
        Store.User user = Host.server().store().userByEmail(email);
        UserModel_ userModel = UserModel_.getInstance_(Host.app());
        Host host = new Host();
        Activity main = host.launch();
        // Waits for the session so the stored user is logged in before the screens are navigated.
        host.runUntil(10000, SessionModel_.getInstance_(Host.app())::isDataAvailable);
        main.findViewById(R.id.bDrawerToggle).performClick();
        host.runUntil(5000, () -> ((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        main.findViewById(R.id.bSettings).performClick();
        // Polled until shown, since the settings content appears some time after the drawer tap.
        host.runUntil(5000, () -> main.findViewById(R.id.bProfile) != null && main.findViewById(R.id.bProfile).isShown());
        main.findViewById(R.id.bProfile).performClick();
        host.runUntil(5000, () -> main.findViewById(R.id.vfUserImage) != null && main.findViewById(R.id.vfUserImage).isShown());

        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Intent camera = pickImage(host, main, R.id.bOpenCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Delivers the result for that exact intent, with the bitmap under the "data" extra.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // A non-null image link marks the first upload as done.
        host.runUntil(10000, () -> userModel.getImageLink() != null);
        // Kept so the gallery pass can wait for a link that differs from it.
        String cameraPicture = userModel.getImageLink();
        assertEquals(1, user.imageVersion);

        Intent gallery = pickImage(host, main, R.id.bOpenGallery);
        // The gallery button starts a chooser. The get-content intent is nested under
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The URI only serves as the key that the shadow content resolver maps to the PNG stream.
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A new stream is created on each read, so the picture can be opened more than once.
        shadowOf(Host.app().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // Waits until the image link differs from the camera one, meaning the second upload has
        // replaced it.
        host.runUntil(10000, () -> !cameraPicture.equals(userModel.getImageLink()));
        assertEquals(2, user.imageVersion);
    }

    /** Taps the picture, then the chooser's camera or gallery button; returns the intent that went to that app. */
    private static Intent pickImage(Host host, Activity main, int button) {
        main.findViewById(R.id.vfUserImage).performClick();
        // The button is looked up in the latest dialog, which is the chooser opened by the tap
        // above.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // 200 ms of run time lets the app start the outside intent.
        host.run(200);
        // Returns the most recent outside intent. If none was recorded, the index is -1 and get
        // throws.
        return host.outsideIntents().get(host.outsideIntents().size() - 1);
    }
}
