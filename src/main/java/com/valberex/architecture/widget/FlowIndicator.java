package com.valberex.architecture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.widget.BaseCustomWidget;

/**
 * Shows the steps of a flow as dots joined by lines. The steps up to the current one are drawn in
 * the primary text colour, the later ones in the secondary text colour.
 */
public class FlowIndicator extends BaseCustomWidget {

    /**
     * The flows shown with this indicator (registering, password recovery) have three steps.
     */
    private static final int STEP_COUNT = 3;

    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint todoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private int progressIndex;

    public FlowIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        dotRadius = 5 * density;
        donePaint.setColor(Utils.getPrimaryTextColor(context));
        donePaint.setStrokeWidth(2 * density);
        todoPaint.setColor(Utils.getSecondaryTextColor(context));
        todoPaint.setStrokeWidth(2 * density);
    }

    /**
     * Marks the steps from the first up to this index (starting at 0) as reached.
     */
    public void setProgressIndex(int progressIndex) {
        this.progressIndex = progressIndex;
        invalidate();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Wide enough for the dots with three dot widths of line between them, unless the layout
        // gives a size.
        int desiredWidth = (int) (STEP_COUNT * 2 * dotRadius + (STEP_COUNT - 1) * 6 * dotRadius) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) (2 * dotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        float left = getPaddingLeft() + dotRadius;
        float right = getWidth() - getPaddingRight() - dotRadius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float stepWidth = (right - left) / (STEP_COUNT - 1);

        for (int step = 0; step < STEP_COUNT; step++) {
            float centerX = left + step * stepWidth;
            if (step > 0) {
                canvas.drawLine(centerX - stepWidth + dotRadius, centerY, centerX - dotRadius, centerY, step <= progressIndex ? donePaint : todoPaint);
            }
            canvas.drawCircle(centerX, centerY, dotRadius, step <= progressIndex ? donePaint : todoPaint);
        }
    }
}
