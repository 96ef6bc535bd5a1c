/*
 * Concrete InsuranceFragment that wires up its dependencies and view hooks. onCreate injects the
 * models while this fragment's view-change notifier is active. onCreateView inflates the insurance
 * layout when the parent returns no view. onViewCreated fires the notifier, so afterViews runs
 * once the view exists. Instances are created through builder().
 */
package com.valberex.architecture.component.insurance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.R;
import com.valberex.architecture.component.insurance.model.VehicleInsuranceModel_;
import com.valberex.architecture.component.network.model.UserApiContextModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InsuranceFragment_ extends InsuranceFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView;
    /**
     * Each fragment has its own notifier, so only this fragment's registered listener runs when
     * its view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed so that registerOnViewChangedListener in init_ attaches to
        // it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are injected before super.onCreate, so they are already set when the base class's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, while no view exists.
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // Falls back to inflating view_insurance with attachToRoot false, leaving the fragment
            // framework to attach it.
            contentView = inflater.inflate(R.layout.view_insurance, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field stops lookups from reaching a destroyed view hierarchy.
        contentView = null;
    }

    private void init_(Bundle savedInstanceState) {
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        userVehicleModel = UserVehicleModel_.getInstance_(getActivity());
        vehicleInsuranceModel = VehicleInsuranceModel_.getInstance_(getActivity());
        userApiContextModel = UserApiContextModel_.getInstance_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated, then calls onViewChanged, which runs afterViews once
        // the view is available.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, InsuranceFragment>
    {


        @Override
        public InsuranceFragment build() {
            InsuranceFragment_ fragment_ = new InsuranceFragment_();
            // Builder arguments are handed to setArguments. The concrete subclass is returned as
            // an InsuranceFragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
