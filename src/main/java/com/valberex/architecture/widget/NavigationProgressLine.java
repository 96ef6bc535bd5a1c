/*
 * Draws a gradient bar from the left edge across a given percentage of the view's width, redrawing
 * whenever the percentage is set.
 */
package com.valberex.architecture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.widget.BaseCustomWidget;

public class NavigationProgressLine extends BaseCustomWidget {
    private Paint paint;
    private float percentage = 0;

    public NavigationProgressLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The gradient needs the width, which is only known after layout; the paint is built once
        // and not rebuilt when the size changes.
        if (paint == null) createPaintObject();
    }

    private void createPaintObject() {
        paint = new Paint();
        // The gradient is defined along y from 0 to the width and then rotated 90 degrees, so the
        // colors change along the horizontal axis and mirror beyond that length.
        Shader shader = new LinearGradient(0, 0, 0, getWidth(), getResources().getColor(R.color.secondary_theme_color_dark), getResources().getColor(R.color.secondary_theme_color), Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With percentage 25 and width 400 the bar covers x 0 to 100; the value is not clamped.
        canvas.drawRect(0, 0, canvas.getWidth() * percentage / 100, canvas.getHeight(), paint);
        super.onDraw(canvas);
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }
}
