/*
 * Subclass of BluetoothDeviceListViewFragment that adds view lookup, view-change notification and
 * a builder for creating instances with arguments. onCreate installs this instance's notifier
 * while init_ and super.onCreate run, then restores the previous one. The root view from
 * onCreateView is held for internalFindViewById until onDestroyView clears it. onViewCreated then
 * tells registered listeners that the views are ready.
 */
package com.valberex.architecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothDeviceListViewFragment_
		extends BluetoothDeviceListViewFragment
		implements HasViews {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// The previous notifier is put back so later view registrations do not go to this
		// fragment's notifier.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, when no content view is held.
		return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView_ = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fired after super.onViewCreated, so listeners run once the view is in place.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	private void init_(Bundle savedInstanceState) {
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	public static class FragmentBuilder_
			extends
				FragmentBuilder<FragmentBuilder_, BluetoothDeviceListViewFragment> {

		@Override
		public BluetoothDeviceListViewFragment build() {
			// Builds the subclass so the extra behaviour is present; args collected by the builder
			// become the fragment arguments.
			BluetoothDeviceListViewFragment_ fragment_ = new BluetoothDeviceListViewFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
