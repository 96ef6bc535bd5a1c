/*
 * Renders one row of the metric picker: a title from a string resource, an icon, and a switch
 * showing whether the metric is chosen. A locked mode dims the row. The view fields must be bound
 * before setData or locked is called.
 */
package com.valberex.architecture.view.vehicledata;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valberex.architecture.R;
import com.valberex.architecture.view.BaseView;
import com.valberex.architecture.view.vehicledata.MetricViewHolder.MetricViewDescription;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.list_item_metric_picker)
public class ListItemMetricPicker extends BaseView {

	@ViewById SwitchCompat swChosen;
	@ViewById ImageView ivIcon;
	@ViewById TextView tvTitle;

	public ListItemMetricPicker(Context context) {
		super(context);
	}

	/**
	 * Both resource IDs come from metricData. isChosen only sets the switch, so the caller alone
	 * decides which rows appear selected.
	 */
	public void setData(MetricViewDescription metricData, boolean isChosen) {
		tvTitle.setText(getResources().getString(metricData.descriptionResID));
		ivIcon.setImageResource(metricData.iconResID);
		swChosen.setChecked(isChosen);
	}

	/**
	 * Locking dims the title and icon to half opacity and disables the switch. Unlocking restores
	 * full opacity and enables the switch again.
	 */
	public void locked(boolean locked) {
		if (locked) {
			tvTitle.setAlpha(0.5f);
			ivIcon.setAlpha(0.5f);
			swChosen.setEnabled(false);
		} else {
			tvTitle.setAlpha(1f);
			ivIcon.setAlpha(1f);
			swChosen.setEnabled(true);
		}
	}
}
