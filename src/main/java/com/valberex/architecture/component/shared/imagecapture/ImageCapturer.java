package com.valberex.architecture.component.shared.imagecapture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

/**
 * Takes one photo with the camera app, started as soon as the capturer is created. The host
 * fragment hands every activity result to onActivityResult; only the capture's own request code
 * is handled. The camera app's preview-size bitmap is delivered.
 */
public class ImageCapturer {

    private static final int REQUEST_IMAGE_CAPTURE = 731;

    private final imageCapturerListener listener;

    public ImageCapturer(imageCapturerListener listener, Fragment fragment) {
        this.listener = listener;
        try {
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            listener.onImageCaptureFailed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGE_CAPTURE) {
            return;
        }

        Bundle extras = data == null ? null : data.getExtras();
        Object bitmap = extras == null ? null : extras.get("data");
        if (resultCode == Activity.RESULT_OK && bitmap instanceof Bitmap) {
            listener.onImageCaptured((Bitmap) bitmap);
        } else {
            listener.onImageCaptureFailed();
        }
    }
}
