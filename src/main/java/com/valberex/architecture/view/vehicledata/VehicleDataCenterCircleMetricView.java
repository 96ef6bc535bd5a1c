/*
 * Shows one vehicle metric at a time in the centre circle, accepting only speed, power and state
 * of charge, and renders it into integer, decimal and unit text views. showViewsWithTags stores
 * the first chosen description in currentMetricViewDescription and registers this view for it, and
 * setValue and setUnits then switch on that field, so they rely on showViewsWithTags having run
 * first. When state of charge is shown, the unit slot carries the distance-to-empty value and unit
 * and the decimal slot carries the state-of-charge unit. Choosing a metric also logs an analytics
 * event.
 */
package com.valberex.architecture.view.vehicledata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.DrawableRes;

import com.valberex.architecture.R;
import com.valberex.architecture.widget.DataView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import static com.valberex.architecture.view.vehicledata.MetricViewHolder.MetricViewDescription.METRIC_DISTANCE_TO_EMPTY;
import static com.valberex.architecture.view.vehicledata.MetricViewHolder.MetricViewDescription.METRIC_POWER;
import static com.valberex.architecture.view.vehicledata.MetricViewHolder.MetricViewDescription.METRIC_SPEED;
import static com.valberex.architecture.view.vehicledata.MetricViewHolder.MetricViewDescription.METRIC_STATE_OF_CHARGE;

@EViewGroup(R.layout.view_vehicle_data_center_circle_metric)
public class VehicleDataCenterCircleMetricView extends MetricViewHolder implements DataView {

    /**
     * Its in and out animations are set to fades in afterViews.
     */
    @ViewById
    ViewFlipper vfLockState;

    @ViewById
    View civLockIcon;

    @ViewById
    TextView tvInteger;

    @ViewById
    TextView tvDecimal;

    @ViewById
    TextView tvUnit;

    /**
     * Obtained from the constructor's context and used only to log which metric the user chose.
     */
    private final FirebaseAnalytics firebase;

    /**
     * Null until showViewsWithTags runs, and it picks the formatting branch in setValue and
     * setUnits.
     */
    private MetricViewDescription currentMetricViewDescription;

    public VehicleDataCenterCircleMetricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.firebase = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void afterViews() {
        super.afterViews();
        // This runs after super.afterViews, once the flipper has been bound from the layout.
        vfLockState.setInAnimation(getContext(), R.anim.fade_in);
        vfLockState.setOutAnimation(getContext(), R.anim.fade_out);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setTouchTapListener(OnTouchListener onTouchListener) {
        setOnTouchListener(onTouchListener);
    }

    @Override
    public void init(ArrayList<MetricViewDescription> relevantMetrics) {
        // Other descriptions, such as distance to empty, are dropped before super.init, and the
        // kept entries stay in their input order, duplicates included.
        ArrayList<MetricViewDescription> onlyAppropriateMetrics = new ArrayList<>();
        for (MetricViewDescription description : relevantMetrics) {
            if (description.equals(METRIC_SPEED) || description.equals(METRIC_POWER) || description.equals(METRIC_STATE_OF_CHARGE)) {
                onlyAppropriateMetrics.add(description);
            }
        }
        super.init(onlyAppropriateMetrics);
    }

    @Override
    public ArrayList<MetricViewDescription> getDefaultMetricViews(final ArrayList<MetricViewDescription> availableMetricViews) {
        // The checks run in priority order, so [METRIC_POWER, METRIC_SPEED] yields [METRIC_SPEED];
        // if none of the three is present, the method returns null.
        if (availableMetricViews.contains(METRIC_SPEED)) {
            return new ArrayList<>(Collections.singletonList(METRIC_SPEED));
        }
        if (availableMetricViews.contains(METRIC_STATE_OF_CHARGE)) {
            return new ArrayList<>(Collections.singletonList(METRIC_STATE_OF_CHARGE));
        }
        if (availableMetricViews.contains(METRIC_POWER)) {
            return new ArrayList<>(Collections.singletonList(METRIC_POWER));
        }
        return null;
    }

    @Override
    public void showViewsWithTags(final List<MetricViewDescription> metricTags) {
        // A null or empty list leaves the current metric and registrations unchanged.
        if (metricTags == null || metricTags.size() == 0) {
            return;
        }
        // Only the first tag is used, because canOnlyShowSingleItem returns true.
        currentMetricViewDescription = metricTags.get(0);
        addViewToViewMap(currentMetricViewDescription, this);
    }

    @Override
    public String getUniqueIdentifier() {
        // getClass gives the runtime class, so an instance of a subclass reports the subclass's
        // simple name.
        return getClass().getSimpleName();
    }

    @Override
    public void setValue(String value) {
        // Power clears the decimal slot, while state of charge leaves it alone because setUnits
        // writes its unit there.
        switch (currentMetricViewDescription) {
            case METRIC_SPEED:
                setSpeedViewTexts(value);
                break;
            case METRIC_POWER:
                setIntegerTextViewValue(value);
                tvDecimal.setText(null);
                break;
            case METRIC_STATE_OF_CHARGE:
                setIntegerTextViewValue(value);
                break;
            default:
                break;
        }
    }

    private void setIntegerTextViewValue(String value){
        // Text longer than four characters gets the small size, so "12345" is small and "1234" is
        // large, and a null value gets the large size and sets null text.
        boolean metricTextContainsMoreThan4Characters = value != null && value.length() > 4;
        if (metricTextContainsMoreThan4Characters) {
            tvInteger.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.center_circle_metric_integer_text_size_small));
        }else{
            tvInteger.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.center_circle_metric_integer_text_size_large));
        }
        tvInteger.setText(value);
    }

    private void setSpeedViewTexts(final String valueText) {
        // The decimal is cleared first so a stale fraction does not remain when the new value is
        // empty or has no fraction.
        tvDecimal.setText("");
        if(TextUtils.isEmpty(valueText)){
            return;
        }
        // "42.7" shows "42" here and ".7" below, "42" shows "42" with an empty decimal, and
        // "1.2.3" shows "1" and ".2".
        setIntegerTextViewValue(valueText.split("\\.")[0]);

        if (valueText.split("\\.").length > 1) {
            final String valueDecimalText = String.format(".%s", valueText.split("\\.")[1]);
            tvDecimal.setText(valueDecimalText);
        }
    }

    @Override
    public void updateMetricView(final MetricViewDescription metricViewDescription, final String metricValue,
                                 final String metricUnit) {
        super.updateMetricView(metricViewDescription, metricValue, metricUnit);
        // The superclass stores the update first, and then a distance-to-empty update rewrites the
        // unit line as, for example, "120 km" while state of charge is on screen.
        if (metricViewDescription.equals(METRIC_DISTANCE_TO_EMPTY)
                && currentMetricViewDescription != null
                && currentMetricViewDescription.equals(METRIC_STATE_OF_CHARGE)) {
            tvUnit.setText(String.format("%s %s", metricValue, metricUnit));
        }
    }

    @Override
    public void onMetricsChosen(final ArrayList<MetricViewHolder.MetricViewDescription> metricTags) {
        super.onMetricsChosen(metricTags);
        // This reads the first element, so the chosen list must not be empty.
        logMetricChosenEvent(metricTags.get(0).metric.name());
        if (metricTags.get(0) == METRIC_STATE_OF_CHARGE) {
            // This fills the unit line straight away from the distance-to-empty value and unit
            // stored earlier, instead of waiting for the next update.
            tvUnit.setText(String.format("%s %s", metricViewValueMap.get(METRIC_DISTANCE_TO_EMPTY), metricViewUnitMap.get(METRIC_DISTANCE_TO_EMPTY)));
        }
    }

    private void logMetricChosenEvent(final String metricName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, metricName);
        // The event is named center_circle_metric_changed, with the metric name as its item-name
        // parameter.
        firebase.logEvent("center_circle_metric_changed", params);
    }

    @Override
    public boolean canOnlyShowSingleItem() {
        return true;
    }

    @Override
    public void setUnits(final String value) {
        // For state of charge the unit goes into the decimal slot, because tvUnit holds the
        // distance to empty.
        switch (currentMetricViewDescription) {
            case METRIC_SPEED:
                tvUnit.setText(value);
                break;
            case METRIC_POWER:
                tvUnit.setText(value);
                break;
            case METRIC_STATE_OF_CHARGE:
                tvDecimal.setText(value);
                break;
            default:
                break;
        }
    }

    @Override
    public void setUnitIcon(@DrawableRes final int iconId) {
        //not used
    }

    @Override
    public void setData(final String value, final String units, @DrawableRes final int iconId) {
        // setValue runs before setUnits, so for power the cleared decimal stays cleared, and for
        // state of charge the unit written to the decimal slot is not overwritten.
        setValue(value);
        setUnits(units);
        setUnitIcon(iconId);
    }
}
