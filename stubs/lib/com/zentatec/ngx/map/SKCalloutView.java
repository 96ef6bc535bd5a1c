// Stand-in for the map engine's callout (com.zentatec.ngx.map): a plain FrameLayout placed above a map location.
package com.zentatec.ngx.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatec.ngx.SKCoordinate;

/**
 * Shows either a title/description bubble with optional side images, or a custom view, with its
 * bottom centre on a map location. Hidden until shown.
 */
public class SKCalloutView extends FrameLayout {

    private final SKMapSurfaceView mapView;
    private final LinearLayout defaultContent;
    private final ImageView leftImage;
    private final ImageView rightImage;
    private final TextView title;
    private final TextView description;
    private SKCoordinate location;

    SKCalloutView(Context context, SKMapSurfaceView mapView) {
        super(context);
        this.mapView = mapView;

        defaultContent = new LinearLayout(context);
        defaultContent.setOrientation(LinearLayout.HORIZONTAL);
        defaultContent.setGravity(Gravity.CENTER_VERTICAL);
        leftImage = new ImageView(context);
        rightImage = new ImageView(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        description = new TextView(context);
        texts.addView(title);
        texts.addView(description);
        defaultContent.addView(leftImage);
        defaultContent.addView(texts);
        defaultContent.addView(rightImage);
        addView(defaultContent);

        setVisibility(GONE);
        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> reposition());
    }

    /**
     * Replaces the bubble content with the given view and returns that view.
     */
    public View setCustomView(View customView) {
        removeAllViews();
        addView(customView);
        return customView;
    }

    public SKCalloutView setTitle(String text) {
        showDefaultContent();
        title.setText(text);
        return this;
    }

    public SKCalloutView setDescription(String text) {
        showDefaultContent();
        description.setText(text);
        return this;
    }

    public void setLeftImage(Drawable drawable) {
        leftImage.setImageDrawable(drawable);
        leftImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setRightImage(Drawable drawable) {
        rightImage.setImageDrawable(drawable);
        rightImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void showAtLocation(SKCoordinate location, boolean animate) {
        this.location = location;
        setVisibility(VISIBLE);
        reposition();
    }

    public void hide() {
        location = null;
        setVisibility(GONE);
    }

    private void showDefaultContent() {
        if (defaultContent.getParent() == null) {
            removeAllViews();
            addView(defaultContent);
        }
    }

    /**
     * Places the bubble's bottom centre on its location's current screen point.
     */
    void reposition() {
        if (location == null) {
            return;
        }
        SKScreenPoint point = mapView.coordinateToPoint(location);
        setTranslationX(point.getX() - getWidth() / 2f);
        setTranslationY(point.getY() - getHeight());
    }
}
