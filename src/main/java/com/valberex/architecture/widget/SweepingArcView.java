/*
 * Draws a single stroked arc whose sweep angle animates toward a share of a configured maximum
 * sweep. setPercentage turns a percentage into an angle, appends interpolated frames to the
 * Dynamics queue and posts the animator. Each run of the animator drops the front frame, reposts
 * itself about every 16 ms while frames remain, and invalidates so onDraw paints the arc at the
 * queue's front. Color, stroke width, start angle and maximum sweep are read from styled
 * attributes by index, and the arc starts fully swept at the maximum angle.
 */
package com.valberex.architecture.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.widget.BaseCustomWidget;

import java.util.ArrayList;

public class SweepingArcView extends BaseCustomWidget {

    private static final long ANIMATION_DURATION = 500L;
    /**
     * Integer division gives 16 ms per frame, so a 500 ms animation spans 500 / 16 = 31 frame
     * intervals.
     */
    private static final int ANIMATION_FRAME_DURATION = 1000 / 60;

    private final Interpolator interpolator;
    private final Paint paint;

    /**
     * A frame loop that reposts itself and is shared by all animations; it also invalidates on its
     * last run, so the final resting value gets drawn.
     */
    private final Runnable animator;

    /**
     * Start angle
     */
    private final float startAngle;
    /**
     * Largest sweep in degrees, 360 by default; a percentage of 100 maps to this angle.
     */
    private final float maxSweepAngle;
    /**
     * Queue of sweep angles still to show; its front is the angle drawn now.
     */
    private final Dynamics position;

    /**
     * Stroke width in pixels, also used to inset the arc's bounds.
     */
    private final int strokeWidth;

    public SweepingArcView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.animator = new Runnable() {
            @Override
            public void run() {
                if (!position.isAtRest()) {
                    position.goToNextStep();
                    postDelayed(animator, ANIMATION_FRAME_DURATION);
                }
                invalidate();
            }
        };
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Attribute indices within R.styleable.SweepingArcView: color, stroke width, start angle, sweep angle
        paint.setColor(getColorFromAttributes(attrs, 0, Utils.getPrimaryTextColor(getContext())));
        paint.setStyle(Paint.Style.STROKE);
        // Falls back to twice the density value when the attribute is absent.
        strokeWidth = getDimensionFromAttributes(attrs, 1, (int) (2 * density));
        paint.setStrokeWidth(strokeWidth);

        // Angles are in degrees as Canvas.drawArc takes them: 0 points to three o'clock and
        // positive angles run clockwise.
        startAngle = getIntFromAttributes(attrs, 2, 0);
        maxSweepAngle = getIntFromAttributes(attrs, 3, 360);
        position = new Dynamics(maxSweepAngle);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Example: with a maximum sweep of 360, a percentage of 25 gives a target of 90 degrees; the
     * percentage is used as given.
     */
    void setPercentage(float targetPercentage) {
        position.setTarget(maxSweepAngle * targetPercentage / 100f);
        post(animator);
    }

    private int getDimensionFromAttributes(AttributeSet attrs, int dimensionAttribute,
                                           int defaultValue) {
        // Each helper obtains its own TypedArray and recycles it before returning, since the array
        // must not be used after recycle().
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SweepingArcView);
        int value = typedArray.getDimensionPixelSize(dimensionAttribute, defaultValue);
        typedArray.recycle();

        return value;
    }

    private int getIntFromAttributes(AttributeSet attrs, int colorAttribute,
                                     int defaultValue) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SweepingArcView);
        int value = typedArray.getInt(colorAttribute, defaultValue);
        typedArray.recycle();

        return value;
    }

    private int getColorFromAttributes(AttributeSet attrs, int colorAttribute,
                                       int defaultColor) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SweepingArcView);
        int color = typedArray.getColor(colorAttribute, defaultColor);
        typedArray.recycle();

        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawArc(canvas);
    }

    /**
     * Draw arc with current angle
     */
    private void drawArc(Canvas canvas) {
        // Insetting every edge by half the stroke keeps the stroke inside the canvas; e.g. a 4 px
        // stroke on a 100 x 100 canvas gives the rect (2, 2, 98, 98).
        float startLeft = strokeWidth / 2.0f;
        float startTop = strokeWidth / 2.0f;
        float startRight = canvas.getWidth() - strokeWidth / 2.0f;
        float startBottom = canvas.getHeight() - strokeWidth / 2.0f;
        RectF arcRect = new RectF(startLeft, startTop, startRight, startBottom);

        // useCenter is false, so only the arc outline is stroked, with no wedge lines to the
        // center.
        canvas.drawArc(arcRect, startAngle, position.getCurrent(), false, paint);
    }


    /**
     * Acceleration algorithm to add pleasant animations to arc position
     */
    private class Dynamics {


        /**
         * Index 0 holds the value being shown; later entries are frames still to play, ending with
         * the most recent target.
         */
        private final ArrayList<Float> trajectory;

        Dynamics(float current) {
            this.trajectory = new ArrayList<>();
            this.trajectory.add(current);
        }

        boolean isAtRest() {
            return trajectory.size() == 1; //Only the current position in the trajectory
        }

        float getCurrent() {
            return trajectory.get(0);
        }

        void setTarget(float target) {
            // Frames start from the last queued value, not the one shown, so a target set
            // mid-animation is appended after the frames already queued.
            float current = trajectory.get(trajectory.size() - 1);
            final float distance = target - current;
            final ArrayList<Float> steps = new ArrayList<>();
            // With 31 intervals the loop adds frames for times 0/31 through 30/31 and then the
            // exact target, 32 values in all; the first equals the start value because the
            // interpolation of 0 is 0.
            for (int i = 0; i <= ANIMATION_DURATION / ANIMATION_FRAME_DURATION - 1; i++) {
                final float time = i / (float) (ANIMATION_DURATION / ANIMATION_FRAME_DURATION);
                steps.add(current + distance * interpolator.getInterpolation(time));
            }
            steps.add(target);
            trajectory.addAll(steps);
        }

        void goToNextStep() {
            if (isAtRest()) {
                throw new IllegalStateException("Can't go to next step. Already at rest");
            }
            // Dropping the front entry makes the next queued angle current; the animator checks
            // isAtRest first, so it never reaches the exception.
            trajectory.remove(0);
        }
    }
}
