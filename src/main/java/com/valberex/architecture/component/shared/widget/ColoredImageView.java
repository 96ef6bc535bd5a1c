/*
 * Image view that tints the drawables it shows with one color, taken either from a color resource
 * given in layout attributes or from a raw color set in code. Drawables pass through
 * setImageDrawable, which uses the resource first, then the raw color, and otherwise shows the
 * drawable unchanged. setColor clears the resource so that the raw color wins.
 */
package com.valberex.architecture.component.shared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.Utils;

public class ColoredImageView extends AppCompatImageView {

    private Integer colorRes;
    private Integer color;

    public ColoredImageView(final Context context) {
        this(context, null);
    }

    public ColoredImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        colorRes = getColorResFromAttributes(attrs);

        // The superclass constructor may already have set a drawable before colorRes was read, so
        // it was shown untinted; setting it again applies the tint.
        if (getDrawable() != null) {
            setImageDrawable(getDrawable());
        }
    }

    private Integer getColorResFromAttributes(final AttributeSet attrs) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ColoredImageView);
        // With no color attribute, null leaves the view untinted until setColor is called.
        if (!attributes.hasValue(0)) {
            attributes.recycle();
            return null;
        }
        final Integer colorResFromAttributes = attributes.getResourceId(0, -1);
        attributes.recycle();
        return colorResFromAttributes;
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        // In the layout editor the drawable never reaches the superclass, so the preview shows no
        // image.
        if (isInEditMode()) {
            return;
        }
        if ((colorRes == null && color == null) || drawable == null) {
            super.setImageDrawable(drawable);
        } else if (colorRes != null) {
            super.setImageDrawable(Utils
                    .getColouredDrawable(
                            drawable,
                            getContext().getResources().getColor(colorRes)));
        } else {
            super.setImageDrawable(Utils.getColouredDrawable(drawable, color));
        }
    }

    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
        if (colorRes != null) {
            setImageDrawable(Utils.getColouredDrawable(getDrawable(), getResources().getColor(colorRes)));
        } else if (color != null) {
            setImageDrawable(Utils.getColouredDrawable(getDrawable(), color));
        }
    }

    public void setColor(final int colorValue) {
        colorRes = null;
        this.color = colorValue;
        setImageDrawable(getDrawable());
    }
}
