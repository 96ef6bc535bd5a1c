/*
 * Arc view whose percentage updates are posted to a Handler on the calling thread's looper and
 * applied by the parent 500 ms later, each call scheduled separately.
 */
package com.valberex.architecture.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

public class SocSweepingArcView extends SweepingArcView {

    public SocSweepingArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPercentage(final float percentage) {
        // Apply the percentage after a 500 ms delay
        new Handler().postDelayed(() -> super.setPercentage(percentage), 500);
    }
}
