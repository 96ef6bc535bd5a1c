/*
 * Wires AndroidAnnotations support into DfuFragment. It copies arguments into the annotated fields
 * and injects the model binder and topic handler from the activity. It inflates view_dfu when the
 * superclass supplies no view and calls afterViews once the view is created. onCreate swaps in
 * this fragment's notifier around init_ so that the registration inside init_ attaches to it.
 * FragmentBuilder_ creates instances with the device address and name stored as arguments.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.dfu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DfuFragment_ extends DfuFragment
        implements HasViews, OnViewChangedListener {

    public static final String DEVICE_ADDRESS_ARG = "deviceAddress";

    public static final String DEVICE_NAME_ARG = "deviceName";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier first makes registerOnViewChangedListener in init_ attach to
        // it; restoring the previous one afterwards leaves other components' notifiers as they
        // were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so arguments and injected beans are already set when
        // the base class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater aLayoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Prefers a view supplied by the superclass and inflates the layout only when that view is
        // null.
        contentView_ = super.onCreateView(aLayoutInflater, viewGroup, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = aLayoutInflater.inflate(R.layout.view_dfu, viewGroup, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes later lookups return null instead of searching a destroyed
        // view.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Called last, after arguments and beans are in place, so afterInject can rely on them.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which in turn calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Keys missing from the arguments leave the fields at their current values, which are null
        // by default.
        if (args_ != null) {
            if (args_.containsKey(DEVICE_ADDRESS_ARG)) {
                deviceAddress = args_.getString(DEVICE_ADDRESS_ARG);
            }
            if (args_.containsKey(DEVICE_NAME_ARG)) {
                deviceName = args_.getString(DEVICE_NAME_ARG);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DfuFragment> {

        @Override
        public DfuFragment build() {
            DfuFragment_ fragment_ = new DfuFragment_();
            // Arguments are attached before the fragment is returned, so injectFragmentArguments_
            // can read them later in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ deviceAddress(String deviceAddress) {
            args.putString(DEVICE_ADDRESS_ARG, deviceAddress);
            return this;
        }

        public FragmentBuilder_ deviceName(String deviceName) {
            args.putString(DEVICE_NAME_ARG, deviceName);
            return this;
        }
    }
}
