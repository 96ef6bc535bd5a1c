/*
 * Base view that reads the display density once at construction so subclasses can turn dp sizes
 * into pixels; in the layout editor the density is fixed at 1.
 */
package com.valberex.architecture.component.shared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BaseCustomWidget extends View {

    private final Context context;

    protected final float density;

    public BaseCustomWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (isInEditMode()) {
            density = 1;
        } else {
            density = getDensity();
        }
    }

    private float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }
}
