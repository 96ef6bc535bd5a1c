/*
 * Presents three choices (camera, gallery and a default option) and forwards each button click to
 * the ImagePickerDialogListener given at construction. The default button can be hidden with
 * showDefaultOption.
 */
package com.valberex.architecture.view.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Button;

import com.valberex.architecture.R;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.dialog_image_picker)
public class ImagePickerDialogView extends BaseView {
    /**
     * Receives every click and is never null-checked, so the caller must pass a non-null listener.
     */
    private final ImagePickerDialogListener listener;

    @ViewById
    Button bDefault;

    public ImagePickerDialogView(Context context, ImagePickerDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * GONE, unlike INVISIBLE, takes the button out of the layout so the other options close the
     * gap. bDefault is bound only after inflation, so this must not run earlier.
     */
    public void showDefaultOption(boolean shown) {
        bDefault.setVisibility(shown ? VISIBLE : GONE);
    }

    @Click
    void bOpenCameraClicked() {
        listener.onOpenCameraClicked();
    }

    @Click
    void bOpenGalleryClicked() {
        listener.onOpenGalleryClicked();
    }

    @Click
    void bDefaultClicked() {
        listener.onDefaultClicked();
    }

    public interface ImagePickerDialogListener {
        void onOpenCameraClicked();

        void onOpenGalleryClicked();

        void onDefaultClicked();
    }
}
