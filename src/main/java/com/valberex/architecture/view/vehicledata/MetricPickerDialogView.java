/*
 * Dialog content that lets the user choose which metrics to show. The caller sets single-choice
 * mode and data. Item clicks toggle entries in currentTags, which the adapter reads to draw each
 * row's switch, and Done hands currentTags back to the listener. The purchase model decides
 * whether the premium button is visible and whether premium rows are locked and ignored on click.
 * Cancel and premium only forward to the listener.
 */
package com.valberex.architecture.view.vehicledata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.premium.model.PurchaseModel;
import com.valberex.architecture.view.BaseView;
import com.valberex.architecture.view.vehicledata.MetricViewHolder.MetricViewDescription;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.dialog_metric_picker)
public class MetricPickerDialogView extends BaseView {

	private final MetricPickerDialogViewListener listener;
	@ViewById View bPremium;
	@ViewById ListView listView;
	@Bean PurchaseModel purchaseModel;
	/**
	 * Replaced by the caller's list in setData. Clicks then change that same list in place, and
	 * Done passes it back.
	 */
	private ArrayList<MetricViewDescription> currentTags;
	private ArrayList<MetricViewDescription> availableTags;
	private boolean singleChoice;

	private ListViewAdapter listViewAdapter;

	public MetricPickerDialogView(Context context, MetricPickerDialogViewListener listener) {
		super(context);
		this.currentTags = new ArrayList<>();
		this.availableTags = new ArrayList<>();
		this.listener = listener;
	}

	@Override
	public void afterViews() {
		super.afterViews();

		// setData calls notifyDataSetChanged on this adapter, so setData must only be called after
		// the view has been built and afterViews has run.
		listViewAdapter = new ListViewAdapter();
		listView.setAdapter(listViewAdapter);

		if (purchaseModel.isDataAvailable() && purchaseModel.getData().requiresPremiumPurchase()) {
			bPremium.setVisibility(View.VISIBLE);
		} else {
			bPremium.setVisibility(View.GONE);
		}
		// Repeats the visibility check whenever purchase data changes, so the premium button
		// follows purchases made while the dialog is open.
		purchaseModel.addListener(() -> {
			if (purchaseModel.isDataAvailable() && purchaseModel.getData().requiresPremiumPurchase()) {
				bPremium.setVisibility(View.VISIBLE);
			} else {
				bPremium.setVisibility(View.GONE);
			}
		});
	}


	@Click
	void bDoneClicked() {
		listener.onMetricsChosen(currentTags);
	}

	@Click
	void bCancelClicked() {
		listener.canceled();
	}

	@Click
	void bPremiumClicked() {
		listener.openPurchasePremium();
	}

	public interface MetricPickerDialogViewListener {
		void onMetricsChosen(ArrayList<MetricViewDescription> chosenTags);
		void canceled();

		void openPurchasePremium();
	}

	@ItemClick
	void listViewItemClicked(MetricViewDescription item) {
		// Premium rows are ignored while a premium purchase is required, so a locked row can never
		// be selected.
		if (purchaseModel.isDataAvailable() && purchaseModel.getData().requiresPremiumPurchase() && item.premium) {
			return;
		}
		// In single-choice mode the list is cleared first, so the following last-item check cannot
		// match and the clicked item is always added. Example: with [SPEED] selected, clicking
		// SPEED clears to [], then adds it back, giving [SPEED]. In multi-choice mode the same
		// click hits the last-item check and returns.
		clearCurrentTagsIfSingleChoice();

		if (isLastCheckedItem(item)) {
			return;
		}
		switchItemState(item);

		listViewAdapter.notifyDataSetChanged();
	}

	private void switchItemState(MetricViewDescription item) {
		if (currentTags.contains(item)) {
			currentTags.remove(item);
		} else {
			currentTags.add(item);
		}
	}

	/**
	 * True only when the item is the sole selection, which keeps at least one metric chosen in
	 * multi-choice mode.
	 */
	private boolean isLastCheckedItem(MetricViewDescription item) {
		return currentTags.contains(item) && currentTags.size() == 1;
	}


	private void clearCurrentTagsIfSingleChoice() {
		if (singleChoice) {
			currentTags.clear();
		}
	}

	/**
	 * Builds a fresh row for every position without reusing convertView. Each row reads
	 * availableTags and currentTags at draw time, so notifyDataSetChanged is enough to redraw
	 * after a change.
	 */
	private class ListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return availableTags.size();
		}

		@Override
		public MetricViewDescription getItem(int position) {
			return availableTags.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ListItemMetricPicker listItemSingleTagPicker = ListItemMetricPicker_.build(getContext());
			listItemSingleTagPicker.setData(getMetricViewDataForPosition(position), isPositionChosen(position));
			// A row is locked when its metric is premium and the purchase model reports that a
			// premium purchase is required.
			listItemSingleTagPicker.locked(getMetricViewDataForPosition(position).premium && purchaseModel.getData()
					.requiresPremiumPurchase());
			return listItemSingleTagPicker;
		}

		private boolean isPositionChosen(int position) {
			return currentTags.contains(availableTags.get(position));
		}

		private MetricViewDescription getMetricViewDataForPosition(int position) {
			return availableTags.get(position);
		}
	}

	/**
	 * Both lists are stored without copying. premiumToEnd reorders availableTags in place, so the
	 * caller's list is reordered too.
	 */
	public void setData(ArrayList<MetricViewDescription> currentlyShownViewTags, ArrayList<MetricViewDescription> availableTags) {
		this.currentTags = currentlyShownViewTags;
		this.availableTags = premiumToEnd(availableTags);

		listViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Stable partition: non-premium entries keep their order and premium entries move to the end
	 * in their own order. Example: [POWER, SPEED, CADENCE, HEALTH] becomes [SPEED, HEALTH, POWER,
	 * CADENCE].
	 */
	private ArrayList<MetricViewDescription> premiumToEnd(ArrayList<MetricViewDescription> metrics) {
		final ArrayList<MetricViewDescription> proVersionOnly = new ArrayList<>();
		for (MetricViewDescription m : metrics) {
			if (m.premium) {
				proVersionOnly.add(m);
			}
		}

		metrics.removeAll(proVersionOnly);
		metrics.addAll(proVersionOnly);
		return metrics;
	}

	/**
	 * Read on every item click, so it should be set before the dialog is shown.
	 */
	public void setSingleChoice(boolean singleChoice) {
		this.singleChoice = singleChoice;
	}
}
