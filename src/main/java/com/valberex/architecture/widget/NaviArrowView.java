/*
 * Flips between two arrow images to show a turn direction. setAngle picks one of ten arrow
 * drawables in 20-degree bands, mirrors it horizontally for negative angles, puts it on the hidden
 * child and flips to that child with slide animations. Which child is shown alternates on each
 * call.
 */
package com.valberex.architecture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.widget.ColoredImageView;

/**
 * This viewflipper has two ImageViews that show the navigation arrow
 * <p>
 * When {@link #setAngle(int)} is called, the hidden ImageView gets the arrow for the new angle
 * and is then shown with a slide transition
 */
public class NaviArrowView extends ViewFlipper {

    /**
     * Only the XML-inflation constructor exists.
     */
    public NaviArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two ImageViews to do the flipping
        addView(createImageView(context));
        addView(createImageView(context));
        // New arrows slide in from the right while the old one slides out to the left.
        setInAnimation(context, R.anim.slide_in_right);
        setOutAnimation(context, R.anim.slide_out_left);
    }

    public void setAngle(int angle) {
        // Get the ImageView that is not currently displayed
        ImageView imageView = (ImageView) getChildAt(getDisplayedChild() == 0 ? 1 : 0);
        Bitmap bitmap;

        // Negative angles use the mirrored arrow images

        if (angle <= -170) {
            // Each band includes its upper bound and excludes its lower: -155 falls in (-170,
            // -150] and gets the 160 arrow mirrored; -10 gets the 20 arrow mirrored; 10 gets the
            // straight arrow. Angles beyond ±180 land in the outermost bands.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_180);
            // Mirroring yields a new bitmap; the decoded one is not changed.
            bitmap = flipBitmap(bitmap);
        } else if (angle > -170 && angle <= -150) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_160);
            bitmap = flipBitmap(bitmap);
        } else if (angle > -150 && angle <= -130) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_140);
            bitmap = flipBitmap(bitmap);
        } else if (angle > -130 && angle <= -110) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_120);
            bitmap = flipBitmap(bitmap);
        } else if (angle > -110 && angle <= -90) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_100);
            bitmap = flipBitmap(bitmap);
        } else if (angle > -90 && angle <= -70) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_80);
            bitmap = flipBitmap(bitmap);
        } else if (angle > -70 && angle <= -50) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_60);
            bitmap = flipBitmap(bitmap);
        } else if (angle > -50 && angle <= -30) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_40);
            bitmap = flipBitmap(bitmap);
        } else if (angle > -30 && angle <= -10) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_20);
            bitmap = flipBitmap(bitmap);
        } else if (angle > -10 && angle <= 10) {
            // Only this band shows the unmirrored straight arrow.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_0);
        } else if (angle > 10 && angle <= 30) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_20);
        } else if (angle > 30 && angle <= 50) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_40);
        } else if (angle > 50 && angle <= 70) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_60);
        } else if (angle > 70 && angle <= 90) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_80);
        } else if (angle > 90 && angle <= 110) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_100);
        } else if (angle > 110 && angle <= 130) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_120);
        } else if (angle > 130 && angle <= 150) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_140);
        } else if (angle > 150 && angle <= 170) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_160);
        } else if (angle > 170) {
            // Same image as the lowest band, but not mirrored.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_180);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_navi_arrow_0);
        }

        // Set the new degree in the ImageView before showing it
        imageView.setImageBitmap(bitmap);
        // Show the next arrow with a beautiful transition
        setDisplayedChild(getDisplayedChild() == 0 ? 1 : 0);
    }

    /**
     * Creates a new bitmap that is flipped
     *
     * @param original The bitmap to be flipped, this one won't be modified
     * @return A new, flipped bitmap
     */
    private Bitmap flipBitmap(Bitmap original) {
        // A scale of -1 on x mirrors the image left to right.
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        // The mirrored copy keeps the original width and height, without filtering.
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
    }

    /**
     * Each child fills the flipper, is tinted with the primary text color and starts with the
     * straight arrow.
     */
    private View createImageView(Context context) {
        ColoredImageView imageView = new ColoredImageView(context);
        imageView.setColor(Utils.getPrimaryTextColor(getContext()));
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(R.drawable.ic_navi_arrow_0);
        return imageView;
    }
}
