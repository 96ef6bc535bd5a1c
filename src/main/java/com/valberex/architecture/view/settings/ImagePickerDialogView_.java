/*
 * Concrete ImagePickerDialogView that inflates dialog_image_picker into itself, binds bDefault and
 * the three click handlers, then runs afterViews. Create it through build rather than the
 * constructor. The constructor only registers this view with its own OnViewChangedNotifier. build
 * then calls onFinishInflate, which inflates the layout and fires onViewChanged to do the binding.
 */
package com.valberex.architecture.view.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class ImagePickerDialogView_ extends ImagePickerDialogView implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating the layout twice when onFinishInflate is called by build and again
     * later.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImagePickerDialogView_(Context context, ImagePickerDialogListener listener) {
        super(context, listener);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate from the framework, so it is called here to
     * inflate and bind before the view is returned.
     */
    public static ImagePickerDialogView build(Context context, ImagePickerDialogView.ImagePickerDialogListener listener) {
        ImagePickerDialogView_ view_ = new ImagePickerDialogView_(context, listener);
        view_.onFinishInflate();
        return view_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dialog_image_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call below attaches to it. The
        // previous notifier is then restored so any other view under construction keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null, and the null checks below skip that listener
        // instead of crashing.
        bDefault = (Button) hasViews.internalFindViewById(R.id.bDefault);
        View bOpenCamera = hasViews.internalFindViewById(R.id.bOpenCamera);
        View bOpenGallery = hasViews.internalFindViewById(R.id.bOpenGallery);
        if (bOpenCamera != null) {
            bOpenCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bOpenCameraClicked();
                }
            });
        }
        if (bOpenGallery != null) {
            bOpenGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bOpenGalleryClicked();
                }
            });
        }
        if (bDefault != null) {
            bDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bDefaultClicked();
                }
            });
        }
        afterViews();
    }
}
