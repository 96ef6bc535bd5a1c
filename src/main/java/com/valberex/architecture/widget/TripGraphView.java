/*
 * Draws a filled elevation profile of a route, with cumulative distance along the x axis and
 * height along the y axis, and lets a point on it be highlighted. setRouteData stores the
 * per-location arrays, finds the total distance and the height range rounded to tens, and discards
 * any built path. The next onDraw builds the closed path once and records a RouteGraphPoint with
 * pixel coordinates and the extra readings for each location. Later draws reuse that path, while
 * touches or map positions pick the nearest recorded point, store it as the highlight and redraw.
 * Touches reach the view only after setListener, which registers the view as its own touch
 * listener.
 */
package com.valberex.architecture.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.valberex.architecture.R;
import com.valberex.architecture.component.events.trip.RouteGraphPoint;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.Utils;
import com.zentatec.ngx.SKCoordinate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TripGraphView extends View implements View.OnTouchListener {

    /**
     * Marker radius and stroke width (LINE_HEIGHT) are in dp and converted to pixels in init.
     */
    private static final int HIGHLIGHT_MARKER_RADIUS = 6;

    private static final int LINE_HEIGHT = 5;
    private static final String TAG = "RouteGraphView";
    private final Rect bounds = new Rect();
    /**
     * One entry per location, filled while the path is built in onDraw and searched by both
     * highlight methods; it stays empty until the first draw after setRouteData.
     */
    private final ArrayList<RouteGraphPoint> routeGraphPoints = new ArrayList<>();
    /**
     * Axis bounds: the smallest height rounded down and the largest rounded up to a multiple of
     * ten.
     */
    private int minValue = 0;
    private int maxValue = 0;
    private RouteGraphViewListener listener;
    /**
     * Sum of the distances between consecutive points as returned by Utils.calculateDistance, used
     * to turn distance covered into an x fraction.
     */
    private double totalDistance;
    private String heightUnit;
    private TextPaint textPaint;
    private float highlightMarkerRadius;
    private boolean smooth;
    private float strokeWidth;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint highlightedPointPaint;
    /**
     * Point currently marked on the graph, or null when nothing is highlighted.
     */
    private RouteGraphPoint highlihtedPoint;
    private List<LatLng> points;
    private int[] heights;
    private double[] speeds;
    private int[] socs;
    private Double[] torques;
    private Double[] cadences;

    // The Path stores the shape (line) displayed in the Canvas.
    private Path path;
    private Context context;

    public TripGraphView(Context context) {
        super(context);
        init(context);
    }

    public TripGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TripGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Fills in all necessary paints
     */
    private void init(Context context) {
        this.context = context;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Utils.getPrimaryTextColor(getContext()));
        textPaint.setTextSize(Utils.dpToPx(context, 10));
        highlightMarkerRadius = Utils.dpToPx(context, HIGHLIGHT_MARKER_RADIUS);
        strokeWidth = Utils.dpToPx(context, LINE_HEIGHT);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Partly transparent fill (200 of 255); its gradient shader is added in onDraw once the
        // canvas height is known.
        fillPaint.setAlpha(200);
        fillPaint.setPathEffect(new CornerPathEffect(Utils.dpToPx(context, 5)));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(context.getResources().getColor(R.color.secondary_theme_color));
        strokePaint.setPathEffect(new CornerPathEffect(Utils.dpToPx(context, 5)));
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        highlightedPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightedPointPaint.setColor(Color.RED);
    }

    /**
     * Creates a path containing all route heights
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is built only on the first draw after setRouteData, which sets it to null;
        // later draws go straight to drawing it.
        if (points != null && path == null && heights.length > 0) {
            path = new Path();

            final int paddingLeft = 0;

            final int width = canvas.getWidth();
            final int height = canvas.getHeight();

            // Vertical gradient from the theme color at the top to its dark variant at the bottom,
            // clamped beyond the ends.
            Shader shader = new LinearGradient(0, 0, 0, height, context.getResources().getColor(R.color.secondary_theme_color), context.getResources().getColor(R.color.secondary_theme_color_dark), Shader.TileMode.CLAMP);
            fillPaint.setShader(shader);
            float graphHeight = height;
            float difference = maxValue - minValue;
            // Both bounds are multiples of ten, so this happens when every height equals the same
            // multiple of ten; the path and routeGraphPoints stay empty and no labels are drawn on
            // this frame.
            if (difference == 0) {
                return;
            }
            float ratio = graphHeight / difference;  //is heightvalue after resizing
            // Example: a 200 px tall canvas with bounds 100 and 150 gives a ratio of 4, so a
            // height of 120 lands at y = 200 - 20 * 4 = 120.
            float initialY = graphHeight - (heights[0] - minValue) * ratio;
            // Corner of the underside of the line plus half the stroke to avoid the rounding effect
            path.moveTo(-strokeWidth / 2 + paddingLeft, strokeWidth / 2 + height);
            path.lineTo(-strokeWidth / 2 + paddingLeft, initialY);
            path.lineTo(paddingLeft, initialY);
            double accumulativeDistance;
            // The first location is recorded at the left edge, x = 0.
            routeGraphPoints.add(new RouteGraphPoint(points.get(0), heights[0], paddingLeft, (int) initialY, getNthSpeedValue(0), getNthSocValue(0), getNthTorqueValue(0), getNthCadenceValue(0)));
            accumulativeDistance = 0;
            double lastX = 0;
            double newX;
            double newY = 0;
            int lastHeight = -1;
            for (int i = 1; i < points.size(); i++) {
                LatLng point = points.get(i - 1);
                LatLng nextPoint = points.get(i);
                // x is the share of total distance covered so far; e.g. 3 of 12 distance units on
                // a 400 px wide view gives x = 100.
                accumulativeDistance += Utils.calculateDistance(point.latitude, point.longitude, nextPoint.latitude, nextPoint.longitude);
                double xScale = accumulativeDistance / totalDistance;
                newX = (width * xScale);
                newY = graphHeight - (heights[i] - minValue) * ratio;
                // A vertex is added only where the height differs from the previous or next point,
                // or at the last point, so interior points of a flat run are skipped;
                // short-circuit evaluation keeps heights[i + 1] from being read at the last index.
                if (heights[i] != lastHeight || i == points.size() - 1 || heights[i + 1] != lastHeight) {
                    // In smooth mode a vertex also needs more than 1% of the width since the last
                    // vertex, e.g. over 5 px on a 500 px view; lastX moves only when a vertex is
                    // added.
                    if (!smooth || newX - lastX > (width * 0.01)) {
                        path.lineTo((float) newX, (float) newY);
                        lastX = newX;
                    }
                }
                // Every location gets a graph point even when no vertex was added for it, so a
                // highlight can land on a skipped point.
                RouteGraphPoint graphPoint = new RouteGraphPoint(nextPoint, heights[i], (int) newX, (int) newY, getNthSpeedValue(i), getNthSocValue(i), getNthTorqueValue(i), getNthCadenceValue(i));
                routeGraphPoints.add(graphPoint);
                lastHeight = heights[i];
            }
            // Running past the right edge and below the bottom, then closing back to the start,
            // encloses the area under the line for the fill.
            path.lineTo(width + strokeWidth / 2, (float) newY);
            path.lineTo(width + strokeWidth / 2, height + strokeWidth / 2);
            path.close();
        }

        if (path == null) {
            return;
        }

        // The fill is drawn first so the stroked line sits on top.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        if (highlihtedPoint != null) {
            canvas.drawCircle(highlihtedPoint.getX() - highlightMarkerRadius / 2, highlihtedPoint.getY() - highlightMarkerRadius / 2, highlightMarkerRadius, highlightedPointPaint);
        }

        //draw max value
        textPaint.getTextBounds(String.valueOf(maxValue), 0, String.valueOf(maxValue).length(), bounds);
        final float padding = Utils.dpToPx(context, 2);
        // bounds measures only the digits of maxValue and is reused as the text height for every
        // label.
        canvas.drawText(getHeightString(maxValue), padding, padding + bounds.height(), textPaint);

        //draw min value
        canvas.drawText(getHeightString(minValue), padding, canvas.getHeight() - padding, textPaint);
        final int availableHeight = canvas.getHeight() - bounds.height();
        final int rows = 4;
        final int rowStepHeight = availableHeight / rows;
        // The range is a multiple of ten, so this branch covers ranges of 0 and 10; with 10 the
        // single middle label is the midpoint, e.g. bounds 40 and 50 give 45.
        if (maxValue - minValue <= rows * 2.5f) {
            canvas.drawText(getHeightString(minValue + 5), padding, availableHeight / 2.0f + bounds.height(), textPaint);
        }
        else {
            // Example: bounds 100 and 180 give a step of 20, drawing 160, 140 and 120 on rows 1 to
            // 3 between the top and bottom labels.
            final int heightStep = (maxValue - minValue) / rows;
            for (int i = 1; i < rows; i++) {
                canvas.drawText(getHeightString(maxValue - heightStep * i), padding, bounds.height() + rowStepHeight * i, textPaint);
            }
        }
    }

    /**
     * Return soc percentage value at nth location
     *
     * @param i The index of the array location.
     * @return The soc percentage value at the array location.
     */
    @Nullable
    private Integer getNthSocValue(int i) {
        // Returns null when no array was given or the index is past its end; the torque and
        // cadence variants below can also return null elements from their boxed arrays.
        if (socs == null || i > socs.length - 1) {
            return null;
        }
        return socs[i];
    }

    /**
     * Return speed value at nth location
     *
     * @param i The index of the array location.
     * @return The speed value at the array location.
     */
    @Nullable
    private Double getNthSpeedValue(int i) {
        if (speeds == null || i > speeds.length - 1) {
            return null;
        }
        return speeds[i];
    }

    /**
     * Return torque value at nth location
     *
     * @param i The index of the array location.
     * @return The torque value at the array location.
     */
    @Nullable
    private Double getNthTorqueValue(int i) {
        if (torques == null || i > torques.length - 1) {
            return null;
        }
        return torques[i];
    }

    /**
     * Return cadence value at nth location
     *
     * @param i The index of the array location.
     * @return The cadence value at the array location.
     */
    @Nullable
    private Double getNthCadenceValue(int i) {
        if (cadences == null || i > cadences.length - 1) {
            return null;
        }
        return cadences[i];
    }

    /**
     * Finds the closes point of the graph to the position provided
     */
    public RouteGraphPoint highlightPointByPosition(SKCoordinate position) {
        double currentDistance;
        // Starts at 1023, so points at that distance or farther are never chosen; the method then
        // returns null, as it does before any graph points exist, and keeps the previous
        // highlight.
        double lowestDistance = 1023;
        RouteGraphPoint highlightedPoint = null;
        for (RouteGraphPoint point : routeGraphPoints) {
            currentDistance = Utils.calculateDistance(position.getLatitude(), position.getLongitude(), point.getLatLng().latitude, point.getLatLng().longitude);
            if (currentDistance < lowestDistance) {
                highlightedPoint = point;
                lowestDistance = currentDistance;
            }
        }

        if (highlightedPoint == null) {
            return null;
        }

        // Unlike a touch, this highlight is not reported to the listener.
        highlihtedPoint = highlightedPoint;
        invalidate();
        return highlightedPoint;
    }

    /**
     * Highlights the point closest to the touch point
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int xOfPiece = (int) event.getX();
        // A touch on the column of the current highlight changes nothing, so the search is
        // skipped.
        if (highlihtedPoint != null && highlihtedPoint.getX() == xOfPiece) {
            return true;
        }
        double currentDistance;
        // Horizontal pixel distances of 1023 or more are ignored.
        double lowestDistance = 1023;
        RouteGraphPoint highlightedPoint = null;
        int half = v.getWidth() / 2;

        // The scan starts from the end nearer the touch; because only a strictly smaller distance
        // replaces the best, ties keep the point found first: the lower index for left-half
        // touches and the higher index for right-half ones.
        if (xOfPiece < half) {
            for (int i = 0; i < routeGraphPoints.size(); i++) {
                RouteGraphPoint point = routeGraphPoints.get(i);
                currentDistance = Math.abs(point.getX() - xOfPiece);
                if (currentDistance < lowestDistance) {
                    highlightedPoint = point;
                    lowestDistance = currentDistance;
                }
            }
        }
        else {
            for (int i = routeGraphPoints.size() - 1; i > 0; i--) {
                RouteGraphPoint point = routeGraphPoints.get(i);
                currentDistance = Math.abs(point.getX() - xOfPiece);
                if (currentDistance < lowestDistance) {
                    highlightedPoint = point;
                    lowestDistance = currentDistance;
                }
            }
        }

        if (highlightedPoint == null) {
            return true;
        }

        else if (highlihtedPoint == null || highlightedPoint.getX() != highlihtedPoint.getX() || highlightedPoint.getY() != highlihtedPoint.getY()) {
            highlihtedPoint = highlightedPoint;
            invalidate();
            listener.onPointHighlighted(highlihtedPoint);
            return true;
        }

        // Every touch is consumed, whatever its action.
        return true;
    }

    private String getHeightString(int heightValue) {
        // The unit follows the number with no space, e.g. 120 and "m" give "120m".
        return String.format(Locale.getDefault(), "%d%s", heightValue, heightUnit);
    }

    /**
     * Sets the necessary data for the view to be able to create a route graph
     *
     * @param heights    Height values for the graph ordered equally to points.
     * @param points     LatLng values for the graph.
     * @param heightUnit Height unit to be appended after each value eg. "meters".
     * @param smooth     Whether values should be smoothened.
     */
    public void setRouteData(int[] heights, double[] speeds, int[] socs, Double[] torques, Double[] cadences, List<LatLng> points, String heightUnit, boolean smooth) {
        this.heightUnit = heightUnit;
        this.points = points;
        this.heights = heights;
        this.speeds = speeds;
        this.torques = torques;
        this.cadences = cadences;

        this.smooth = smooth;
        this.socs = socs;
        // Clearing the path and recorded points makes the next onDraw rebuild them from the new
        // data.
        path = null;
        routeGraphPoints.clear();

        totalDistance = 0;
        int maxHeight = Integer.MIN_VALUE;
        int minHeight = Integer.MAX_VALUE;
        // Index 0 has no previous point, so it adds no distance, but heights[0] takes part in min and max.
        for (int i = 0; i < points.size(); i++) {
            if (heights[i] < minHeight) {
                minHeight = heights[i];
            }
            if (heights[i] > maxHeight) {
                maxHeight = heights[i];
            }
            if (i == 0) {
                continue;
            }
            LatLng point = points.get(i - 1);
            LatLng nextPoint = points.get(i);
            totalDistance += Utils.calculateDistance(point.latitude, point.longitude, nextPoint.latitude, nextPoint.longitude);
        }

        // Example: heights from 123 to 187 give bounds 120 and 190; floor rounds negatives
        // downward too, so -5 gives -10.
        minValue = (int) Math.floor(minHeight / 10.0) * 10;
        maxValue = (int) Math.ceil(maxHeight / 10.0) * 10;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setListener(RouteGraphViewListener listener) {
        this.listener = listener;
        // Registering here means touches are handled only once a listener exists.
        setOnTouchListener(this);
    }

    public interface RouteGraphViewListener {
        void onPointHighlighted(RouteGraphPoint point);
    }
}
