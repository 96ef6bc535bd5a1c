/*
 * Draws an elevation profile of a route as a filled, outlined area with metre labels down the left
 * edge. setTrackInfo stores the points, the height range and the total distance, then calls
 * invalidate, and onDraw builds the path for the current canvas size before painting it. Each
 * point's x comes from the distance walked along the route so far, and its y comes from its
 * elevation scaled into the min–max range. RouteInfoViewPagerItem feeds it from a RouteDetails.
 */
package com.valberex.architecture.view.navigationinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.valberex.architecture.R;
import com.valberex.architecture.component.navigation.routecalculator.RouteDetails;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.widget.BaseCustomWidget;

import java.util.List;
import java.util.Locale;

public class RouteGraphView extends BaseCustomWidget {

    /**
     * Width in dp, used both as the corner rounding radius and, scaled by density, as the stroke
     * width.
     */
    private static final int STRIKE_WIDTH = 5;

    /**
     * Reused on every draw to hold the measured size of the label text.
     */
    private final Rect bounds = new Rect();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint;
    private final Paint fillPaint;
    /**
     * Rebuilt on every draw, because the points depend on the canvas width and height.
     */
    private Path path;
    private int maxValue;
    private int minValue;
    private int totalDistance;
    private List<RouteDetails.RouteDetailPoint> trackPoints;

    /**
     * The fill paint gets its gradient shader later in createPath, because the gradient needs the
     * canvas height.
     */
    public RouteGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Utils.getPrimaryTextColor(getContext()));
        textPaint.setTextSize(Utils.dpToPx(context, 10));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setPathEffect(new CornerPathEffect(Utils.dpToPx(context, STRIKE_WIDTH)));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(context.getResources().getColor(R.color.secondary_theme_color));
        strokePaint.setPathEffect(new CornerPathEffect(Utils.dpToPx(context, STRIKE_WIDTH)));
        strokePaint.setStrokeWidth(getStrokeWidth());
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setTrackInfo has supplied at least one point.
        if (trackPoints == null || trackPoints.size() == 0) {
            return;
        }

        // The fill is drawn first so the outline lies on top of its edge.
        createPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        // Only the bare number of maxValue is measured, without the "m" suffix, and its height
        // serves as the text height for every label.
        textPaint.getTextBounds(String.valueOf(maxValue), 0, String.valueOf(maxValue).length(), bounds);
        float padding = Utils.dpToPx(getContext(), 2);

        // The top label's baseline sits one text height below the padding, so the glyphs stay
        // inside the view.
        float maxValueY = padding + bounds.height();
        canvas.drawText(getHeightString(maxValue), padding, maxValueY, textPaint);

        // The bottom label's baseline is padding above the bottom edge.
        float minValueY = canvas.getHeight() - padding;
        canvas.drawText(getHeightString(minValue), padding, minValueY, textPaint);

        // If the range is 10 m or less, one middle label (the midpoint of min and max) is drawn. Otherwise three
        // labels are drawn at quarter steps. For example, min 100 and max 200 give labels 175, 150
        // and 125. A height of 400 px with 12 px text gives y = 109, 206 and 303, using integer
        // division by 4.
        int sectionsSpaceY = canvas.getHeight() - bounds.height();
        if (maxValue - minValue <= 10) {
            float y = sectionsSpaceY / 2f + bounds.height();
            canvas.drawText(getHeightString((minValue + maxValue) / 2), padding, y, textPaint);
        } else {
            int sectionValue = (maxValue - minValue) / 4;
            for (int i = 0; i < 3; i++) {
                float y = sectionsSpaceY / 4 * (i + 1) + bounds.height();
                canvas.drawText(getHeightString(maxValue - sectionValue * (i + 1)), padding, y, textPaint);
            }
        }
    }

    private String getHeightString(int height) {
        // For example, 250 becomes "250m", with digits formatted for the default locale.
        return String.format(Locale.getDefault(), "%dm", height);
    }

    private void createPath(Canvas canvas) {
        // Even when the early return below is taken, the path is reset to empty, so onDraw then
        // draws no area for a flat range.
        path = new Path();

        fillPaint.setShader(new LinearGradient(0f, 0f, 0f, canvas.getHeight(),
                getContext().getResources().getColor(R.color.secondary_theme_color_dark),
                getContext().getResources().getColor(R.color.secondary_theme_color),
                Shader.TileMode.CLAMP));

        float elevationInterval = maxValue - minValue;
        // When max equals min, the range is zero; this return avoids dividing by zero for
        // pxPerMeter.
        if (elevationInterval == 0) {
            return;
        }

        // For example, a height of 400 px and a range of 100 to 200 m gives 4 px per metre, so an
        // elevation of 150 m maps to y = 400 − 50 × 4 = 200.
        float pxPerMeter = (float) canvas.getHeight() / elevationInterval;
        float startY = canvas.getHeight() - (trackPoints.get(0).getElevationInMeters() - minValue) * pxPerMeter;

        // start corner
        path.moveTo(-getStrokeWidth() / 2, canvas.getHeight() + getStrokeWidth() / 2);
        path.lineTo(-getStrokeWidth() / 2, startY);
        path.lineTo(0, startY);

        // sum is the distance covered so far, and currentX is the x of the last point actually
        // added, which is used to thin out points.
        double sum = 0;
        double currentY = 0;
        double currentX = 0;
        // Starts at -1, so the first compared point is skipped only if its elevation equals -1.
        int lastElevationInMeters = -1;
        for (int i = 1; i < trackPoints.size(); i++) {
            LatLng startPoint = (trackPoints.get(i - 1)).getLatLng();
            LatLng endPoint = (trackPoints.get(i)).getLatLng();
            sum += Utils.calculateDistance(startPoint.latitude, startPoint.longitude, endPoint.latitude, endPoint.longitude);

            // x is the share of totalDistance covered so far times the width; with 2 km covered
            // out of 8 km on a 400 px canvas, x = 100.
            double x = sum / totalDistance * canvas.getWidth();
            currentY = canvas.getHeight() - (trackPoints.get(i).getElevationInMeters() - minValue) * pxPerMeter;
            // A point is skipped when it has the same elevation as the previous one and the next
            // one, so only the ends of a flat run stay in the path. currentY is still updated, so
            // the end corner uses the last point's height.
            if (trackPoints.get(i).getElevationInMeters() == lastElevationInMeters &&
                    i < trackPoints.size() - 1 &&
                    trackPoints.get(i + 1).getElevationInMeters() == lastElevationInMeters) {
                lastElevationInMeters = trackPoints.get(i).getElevationInMeters();
                continue;
            }
            lastElevationInMeters = trackPoints.get(i).getElevationInMeters();

            // A point is added only when it lies more than 1% of the width past the last added x;
            // on a 500 px canvas that means more than 5 px.
            if (x - currentX > canvas.getWidth() * 0.01) {
                currentX = x;
                path.lineTo((float) x, (float) currentY);
            }
        }

        // end corner
        path.lineTo(canvas.getWidth() + getStrokeWidth() / 2, (float) currentY);
        path.lineTo(canvas.getWidth() + getStrokeWidth() / 2, canvas.getHeight() + getStrokeWidth() / 2);
        path.close();
    }

    private float getStrokeWidth() {
        // For example, a density of 3 gives 15.
        return density * STRIKE_WIDTH;
    }

    /**
     * The list is kept as passed, not copied, and invalidate schedules an onDraw with the new
     * data.
     */
    public void setTrackInfo(List<RouteDetails.RouteDetailPoint> trackPoints, int highestPointInMeters, int lowestPointInMeters, int totalDistanceInMeters) {
        this.maxValue = highestPointInMeters;
        this.minValue = lowestPointInMeters;
        this.trackPoints = trackPoints;
        this.totalDistance = totalDistanceInMeters;
        invalidate();
    }
}
