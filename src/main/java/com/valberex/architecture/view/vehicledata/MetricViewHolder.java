/*
 * Abstract view that shows a user-chosen subset of vehicle metrics and remembers that choice in
 * SharedPreferences under a key per holder. init() receives the available metrics. Subclasses then
 * build data views for the saved tags, or for their defaults, and register them through
 * addViewToViewMap. A confirmed single tap opens a MetricPickerDialogView with this class as its
 * listener. Choosing metrics saves them, rebuilds the views and replays cached values. Values
 * passed to updateMetricView are cached per metric, so newly shown views are filled without
 * waiting for the next update.
 */
package com.valberex.architecture.view.vehicledata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GestureDetectorCompat;

import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.view.BaseView;
import com.valberex.architecture.widget.DataView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EView;

@EView
public abstract class MetricViewHolder extends BaseView implements MetricPickerDialogView.MetricPickerDialogViewListener {

	/**
	 * Latest value and unit for every metric ever updated, including hidden ones, so a view shown
	 * after picking can be filled at once.
	 */
	final EnumMap<MetricViewDescription, String> metricViewValueMap = new EnumMap<>(MetricViewDescription.class);
	final EnumMap<MetricViewDescription, String> metricViewUnitMap = new EnumMap<>(MetricViewDescription.class);

	/**
	 * %s is replaced by getUniqueIdentifier(), so holders with different identifiers keep separate
	 * selections. Holders with the same identifier share one.
	 */
	private static final String PREF_SELECTED_TAGS =
			"com.valberex.architecture.view.vehicledata.MetricViewHolder_%s";

	private ArrayList<MetricViewDescription> availableMetricViews;
	/**
	 * Holds only the views currently registered by the subclass. updateMetricView skips any metric
	 * not found here.
	 */
	private final HashMap<MetricViewDescription, DataView> viewMap = new HashMap<>();
	private final SharedPreferences preferences;
	private AlertDialog metricsPickerDialog;

	public MetricViewHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Must run before the picker can open; onSingleTap does nothing while availableMetricViews is
	 * null.
	 */
	public void init(ArrayList<MetricViewDescription> metrics) {
		availableMetricViews = metrics;
		showViewsWithTags(getViewTagsToShow());
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void afterViews() {
		super.afterViews();
		// Touch events go to the gesture detector, which reports confirmed single taps to
		// TapGestureListener. The subclass chooses which view receives the listener.
		final GestureDetectorCompat tapGestureDetector = new GestureDetectorCompat(getContext(), new TapGestureListener());
		setTouchTapListener((v, event) -> tapGestureDetector.onTouchEvent(event));
	}

	protected void addViewToViewMap(MetricViewDescription metric, DataView view) {
		viewMap.put(metric, view);
	}

	private ArrayList<MetricViewDescription> getViewTagsToShow() {
		// A saved selection takes priority, and defaults are used only when nothing is stored. A
		// stored empty list parses to an empty, non-null list, so it does not fall back to
		// defaults.
		return getPreferredViewTags() != null ? getPreferredViewTags() : getDefaultMetricViews(availableMetricViews);
	}


	protected abstract ArrayList<MetricViewDescription> getDefaultMetricViews(ArrayList<MetricViewDescription> views);

	public void onSingleTap() {
		// With zero or one available metric there is nothing to choose, so no dialog opens.
		if (availableMetricViews == null || availableMetricViews.size() <= 1) {
			return;
		}

		showMetricPickerDialog();
	}

	/**
	 * A new dialog is built on each tap, and metricsPickerDialog keeps the latest one so listener
	 * callbacks can dismiss it. The dialog's setData reorders availableMetricViews in place,
	 * moving premium metrics to the end of this holder's list.
	 */
	private void showMetricPickerDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		final MetricPickerDialogView pickerDialog = MetricPickerDialogView_.build(getContext(), this);
		pickerDialog.setSingleChoice(canOnlyShowSingleItem());
		pickerDialog.setData(getViewTagsToShow(), availableMetricViews);
		builder.setView(pickerDialog);
		metricsPickerDialog = builder.create();
		metricsPickerDialog.show();
	}

	protected abstract boolean canOnlyShowSingleItem();

	@Override
	public void canceled() {
		if (metricsPickerDialog != null) {
			metricsPickerDialog.dismiss();
		}
	}

	@Override
	public void openPurchasePremium() {
		if (metricsPickerDialog != null) {
			metricsPickerDialog.dismiss();
		}
		// The purchase screen opens only when the hosting activity is a MainActivity. Otherwise
		// the dialog is just dismissed.
		final Context activity = getActivity();
		if (activity instanceof MainActivity) {
			  ((MainActivity) activity).onPremiumPurchaseViewRequested();
		}
	}

	@Override
	public void onMetricsChosen(ArrayList<MetricViewDescription> chosenTags) {
		// Saving comes first because showViewsWithTags is driven by getViewTagsToShow, which reads
		// the saved list back. viewMap is cleared so views from the old selection stop receiving
		// updates.
		setPreferredViewTags(chosenTags);
		viewMap.clear();
		showViewsWithTags(getViewTagsToShow());

		if (metricsPickerDialog != null) {
			metricsPickerDialog.dismiss();
		}

		// Replays cached data into the rebuilt views. A metric never updated gets null from the
		// EnumMap and shows "--".
		for (MetricViewDescription description : chosenTags) {
			updateMetricView(description, metricViewValueMap.get(description), metricViewUnitMap.get(description));
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	protected abstract void setTouchTapListener(OnTouchListener touchTapListener);

	public void updateMetricView(MetricViewDescription metricTag, @Nullable String value, @Nullable String unit) {
		// The cache is written before the view lookup, so hidden metrics still keep their latest
		// value and unit.
		metricViewValueMap.put(metricTag, value);
		metricViewUnitMap.put(metricTag, unit);

		DataView dataView = viewMap.get(metricTag);
		if (dataView == null) {
			return;
		}

		// A null unit or value is shown as "--".
		dataView.setUnits(unit == null ? "--" : unit);
		dataView.setValue(value == null ? "--" : value);
	}

	private void setPreferredViewTags(ArrayList<MetricViewDescription> views) {
		// Gson writes the enum list as a JSON array of constant names, so renaming a constant
		// affects lists already saved. apply() saves asynchronously.
		preferences.edit()
				   .putString(
						   String.format(PREF_SELECTED_TAGS, getUniqueIdentifier()),
						   new Gson().toJson(views)
				   )
				   .apply();
	}

	private ArrayList<MetricViewDescription> getPreferredViewTags() {
		String json =
				preferences.getString(String.format(PREF_SELECTED_TAGS, getUniqueIdentifier()), null);
		if (json == null) {
			return null;
		}
		// Parsed into a new ArrayList, so callers may change the result without touching stored
		// data.
		return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, MetricViewDescription[].class)));
	}

	protected abstract String getUniqueIdentifier();


	protected abstract void showViewsWithTags(List<MetricViewDescription> tags);


	class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Opens the picker only after the detector has ruled out a double tap.
			onSingleTap();
			return super.onSingleTapConfirmed(e);
		}
	}

	/**
	 * Each constant pairs an optional Metric with a label, an icon and a premium flag. The picker
	 * uses the flag to lock and skip rows while a purchase is required.
	 */
	public enum MetricViewDescription {
		METRIC_STATE_OF_CHARGE(
				Metric.state_of_charge,
				R.string.text_state_of_charge,
				R.drawable.ic_state_of_charge,
				false
		),
		METRIC_REMAINING_CAPACITY(
				Metric.remaining_capacity,
				R.string.text_remaining_capacity,
				R.drawable.ic_state_of_charge,
				false
		),
		METRIC_BUFFER_BATTERY_SOC(
				Metric.buffer_battery_soc,
				R.string.text_module_bat_soc,
				R.drawable.ic_state_of_charge,
				false
		),
		METRIC_SPEED(Metric.speed, R.string.text_speed, R.drawable.ic_speed, false),
		METRIC_CURRENT(Metric.current, R.string.text_current, R.drawable.ic_current, false),
		METRIC_DISTANCE_TO_EMPTY(
				Metric.range,
				R.string.text_distance_to_empty,
				R.drawable.ic_distance_to_empty,
				false
		),
		METRIC_DRIVETRAIN_TEMPERATURE(
				Metric.drivetrain_temperature,
				R.string.text_drivetrain_temp,
				R.drawable.ic_temp,
				false
		),
		METRIC_CYCLE_COUNT(
				Metric.cycle_count,
				R.string.text_cycle_count,
				R.drawable.ic_current,
				false
		),
		METRIC_HEALTH(Metric.health, R.string.text_health, R.drawable.ic_health, false),
		METRIC_VOLTAGE(Metric.voltage, R.string.text_voltage, R.drawable.ic_voltage, false),
		METRIC_TEMP(
				Metric.temperature,
				R.string.text_battery_temperature,
				R.drawable.ic_temp,
				false
		),

		METRIC_TOTAL_DISTANCE(
				Metric.total_distance,
				R.string.text_odomoter,
				R.drawable.ic_distance,
				false
		),
		METRIC_VEHICLE_TRIP_DISTANCE(
				Metric.trip_distance,
				R.string.text_vehicle_trip_distance,
				R.drawable.ic_distance,
				false
		),
		METRIC_ESTIMATED_TIME_OF_ARRIVAL(
				null,
				R.string.text_estimated_time_of_arrival,
				R.drawable.ic_est_time_of_arrival,
				false
		),
		METRIC_DISTANCE_TO_DESTINATION(
				null,
				R.string.text_distance_to_destination,
				R.drawable.ic_distance_to_destination,
				false
		),
		METRIC_TRIP_DISTANCE(
				null,
				R.string.text_trip_distance,
				R.drawable.ic_distance_trip,
				false
		),
		METRIC_TRIP_DURATION(null, R.string.text_trip_duration, R.drawable.ic_duration, false),

		METRIC_CLOCK(null, R.string.text_clock, R.drawable.ic_duration, false),

		METRIC_POWER(Metric.power, R.string.text_power, R.drawable.ic_power, true),
		METRIC_CADENCE(Metric.cadence, R.string.text_cadence, R.drawable.ic_power, true),
		METRIC_RIDER_POWER(Metric.rider_power, R.string.text_rider_power, R.drawable.ic_power,
						   true),
		METRIC_RIDER_TORQUE(Metric.rider_torque, R.string.text_torque, R.drawable.ic_power, true);

		/**
		 * Null for constants not backed by a Metric; getByViewTag can never return those.
		 */
		final Metric metric;
		public final @StringRes int descriptionResID;
		public final @DrawableRes int iconResID;
		public final boolean premium;

		MetricViewDescription(Metric metric, @StringRes int descriptionResID, @DrawableRes int iconResID, boolean premium) {
			this.metric = metric;
			this.descriptionResID = descriptionResID;
			this.iconResID = iconResID;
			this.premium = premium;
		}

		/**
		 * Linear scan that returns the first constant whose metric equals the argument. Constants
		 * with a null metric are skipped, and null is returned when nothing matches, including for
		 * a null argument.
		 */
		public static MetricViewDescription getByViewTag(Metric metric) {
			for (MetricViewDescription description : MetricViewDescription.values()) {
				if (description.metric != null && description.metric.equals(metric)) {
					return description;
				}
			}

			return null;
		}
	}

}
