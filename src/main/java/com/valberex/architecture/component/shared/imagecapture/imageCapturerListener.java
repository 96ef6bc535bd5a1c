package com.valberex.architecture.component.shared.imagecapture;

import android.graphics.Bitmap;

/**
 * Result of one ImageCapturer: exactly one of the two methods is called.
 */
public interface imageCapturerListener {

    void onImageCaptured(Bitmap bitmap);

    void onImageCaptureFailed();
}
