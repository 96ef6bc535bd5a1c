package com.valberex.architecture.component.shared.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Network image drawn clipped to the largest circle that fits the view.
 */
public class CircleNetworkImageView extends NetworkImageView {

    private final Path clipPath = new Path();

    public CircleNetworkImageView(Context context) {
        this(context, null);
    }

    public CircleNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows a bitmap from the device (e.g. a photo just taken) instead of the network image. It
     * stays until another URL is set, and is shown while that one loads.
     */
    public void setLocalImageBitmap(Bitmap bitmap) {
        setDefaultImageBitmap(bitmap);
        setImageUrl(null, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);

        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
