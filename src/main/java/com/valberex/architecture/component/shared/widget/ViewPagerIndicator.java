/*
 * Draws a row of page dots for a ViewPager: one background-filled, optionally outlined circle per
 * page, plus a filled circle for the current page that slides between dots as the pager scrolls.
 * setViewPager must be called first; it takes the page count from the adapter and registers a
 * listener that stores position and offset and redraws. The size comes from the page count,
 * radius, gap and stroke width, read from attributes with density-scaled defaults. One Paint
 * serves both outline and fill, switched by its getters.
 */
package com.valberex.architecture.component.shared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.Utils;

import java.util.Objects;

public class ViewPagerIndicator extends BaseCustomWidget {

    /**
     * Gap in pixels between neighbouring circles.
     */
    private final int circleCap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint;
    /**
     * Circle radius in pixels; each circle spans twice this.
     */
    private final int circleWidth;
    private final int strokeWidth;
    private int pageCount;
    private int position;
    private float positionOffset;

    public ViewPagerIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.paint.setColor(getColorFromAttributes(attrs,
                3,
                Utils.getPrimaryTextColor(getContext())));
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setColor(getColorFromAttributes(attrs,
                0,
                getResources().getColor(android.R.color.transparent)));
        // At density 2 the defaults are a 10 px radius, 2 px stroke and 12 px gap; the casts drop
        // any fraction.
        this.circleWidth = getDimensionFromAttributes(attrs, 2, (int) (5 * density));
        this.strokeWidth = getDimensionFromAttributes(attrs, 4, (int) (1 * density));
        this.circleCap = getDimensionFromAttributes(attrs, 1, (int) (6 * density));
    }

    private int getDimensionFromAttributes(final AttributeSet attrs, final int attributeId, final int defaultValue) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        final int dimensionPixelSize = attributes.getDimensionPixelSize(attributeId, defaultValue);
        attributes.recycle();
        return dimensionPixelSize;
    }

    private int getColorFromAttributes(final AttributeSet attrs, final int attributeId, final int defaultValue) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        final int color = attributes.getColor(attributeId, defaultValue);
        attributes.recycle();
        return color;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // With 3 pages, radius 5, gap 6 and stroke 1, width is 3*10 + 2*6 + 1 = 43 px and height
        // is 10 + 1 = 11 px, each plus padding.
        final int desiredWidth = (int) getFullWidth() + getPaddingLeft() + getPaddingRight();
        final int desiredHeight = (int) getFullHeight() + getPaddingTop() + getPaddingBottom();

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int width;
        final int height;
        // EXACTLY takes the parent's size, AT_MOST clamps the desired size to it, and UNSPECIFIED
        // takes the desired size.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(desiredWidth, widthSize);
        } else {
            width = desiredWidth;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(desiredHeight, heightSize);
        } else {
            height = desiredHeight;
        }
        setMeasuredDimension(width, height);
    }

    public void setViewPager(final ViewPager viewPager) {
        // The count is read once here, so later adapter changes do not resize the row. Throws if
        // the pager has no adapter yet.
        pageCount = Objects.requireNonNull(viewPager.getAdapter()).getCount();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset,
                                       final int positionOffsetPixels) {
                ViewPagerIndicator.this.position = position;
                ViewPagerIndicator.this.positionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(final int position) {
                // intentionally left blank
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                // intentionally left blank
            }
        });
        // The page count sets the measured width, so layout must run again.
        requestLayout();
    }

    private int getPageCount() {
        return pageCount;
    }

    private int getPosition() {
        return position;
    }

    private float getPositionOffset() {
        return positionOffset;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Padding is applied by moving the origin, so the center helpers work in content
        // coordinates.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (int pageIndicatorLoop = 0; pageIndicatorLoop < getPageCount(); pageIndicatorLoop++) {
            addPageIndicatorToCanvas(canvas, pageIndicatorLoop);
        }
        // Drawn last so the current-page circle sits on top of the row.
        drawCurrentPageIndicatorToCanvas(canvas);
    }

    private void drawCurrentPageIndicatorToCanvas(final Canvas canvas) {
        // Offset grows from 0 to one full step (gap plus diameter) as positionOffset goes from 0
        // to 1; with radius 5 and gap 6, an offset of 0.5 moves the circle 3 + 5 = 8 px.
        float offset =
                (getPositionOffset() * circleCap +
                        getPositionOffset() * circleWidth * 2);
        // The radius grows by half the stroke so the fill covers the outline of the dot beneath
        // it.
        canvas.drawCircle(getCenterXForPosition(getPosition()) + offset, getCenterY(), circleWidth + (strokeWidth / 2f), getCirclePaint());
    }

    private float getCenterY() {
        return (strokeWidth / 2f) + (getSingleCircleWidth() / 2f);
    }

    private void addPageIndicatorToCanvas(final Canvas canvas, final int pageIndicatorLoop) {
        canvas.drawCircle(getCenterXForPosition(pageIndicatorLoop), getCenterY(), circleWidth, backgroundPaint);
        if (strokeWidth > 0) {
            canvas.drawCircle(getCenterXForPosition(pageIndicatorLoop), getCenterY(), circleWidth, getStrokePaint());
        }
    }

    private float getCenterXForPosition(final int pageIndicatorLoop) {
        // Starts half a stroke in from the left, then steps by diameter plus gap: with stroke 1,
        // radius 5 and gap 6, index 2 sits at 0.5 + 5 + 2*16 = 37.5.
        return (strokeWidth / 2f) + (getSingleCircleWidth() / 2f) + (pageIndicatorLoop * (getSingleCircleWidth() + circleCap));
    }

    private float getFullWidth() {
        return getFullCircleWidth() + getFullCapWidth() + strokeWidth;
    }

    private float getFullHeight() {
        return getSingleCircleWidth() + strokeWidth;
    }

    private float getFullCapWidth() {
        return (getPageCount() - 1) * circleCap;
    }

    private float getFullCircleWidth() {
        return getPageCount() * getSingleCircleWidth();
    }

    private float getSingleCircleWidth() {
        return (2 * circleWidth);
    }

    private Paint getStrokePaint() {
        // Style and width are changed on the shared paint, so the fill getter must reset the style
        // before the paint is used again.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    private Paint getCirclePaint() {
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }
}
