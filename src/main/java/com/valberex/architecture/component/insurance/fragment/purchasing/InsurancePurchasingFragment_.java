/*
 * Subclass of the purchasing fragment that fills the parent's dependency fields from shared
 * instances obtained through getInstance_. It also inflates the purchasing layout when the parent
 * supplies no view, and it calls the parent's afterInject and afterViews hooks. onCreate installs
 * the fragment's own view-change notifier while init_ runs, so the listener registered there is
 * this fragment. onViewCreated later fires that notifier, which calls onViewChanged and therefore
 * afterViews. contentView lives from onCreateView to onDestroyView, and internalFindViewById
 * searches it.
 */
package com.valberex.architecture.component.insurance.fragment.purchasing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.R;
import com.valberex.architecture.component.insurance.model.SelectedInsurancePackageModel_;
import com.valberex.architecture.component.insurance.model.VehicleInsuranceBuyingInProgressModel_;
import com.valberex.architecture.component.insurance.model.VehicleInsuranceModel_;
import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.model.UserApiContextModel_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.user.repository.model.UserModel_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InsurancePurchasingFragment_ extends InsurancePurchasingFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this fragment's notifier makes the registration in init_ land on it. The
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the parent's onCreate can already use every
        // injected field.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before a view exists and after it is destroyed, instead of searching a
        // stale view.
        return ((contentView == null)?null:((T) contentView.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view; the default layout is inflated only when it returns
        // null.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView = inflater.inflate(R.layout.view_insurance_purchasing, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference releases the old view and makes lookups return null until a new
        // view is created.
        contentView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is passed to each getInstance_; the shown ones call getApplicationContext on
        // it, so it must not be null here.
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        vehicleInsuranceModel = VehicleInsuranceModel_.getInstance_(getActivity());
        userVehicleModel = UserVehicleModel_.getInstance_(getActivity());
        selectedInsurancePackageModel = SelectedInsurancePackageModel_.getInstance_(getActivity());
        insuranceBuyingInProgressModel = VehicleInsuranceBuyingInProgressModel_.getInstance_(getActivity());
        userModel = UserModel_.getInstance_(getActivity());
        userApiContextModel = UserApiContextModel_.getInstance_(getActivity());
        volleyHandler = VolleyHandler_.getInstance_(getActivity());
        headerHelper = HeaderHelper_.getInstance_(getActivity());
        // Registers with the notifier installed in onCreate, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs after every field above is set, so the hook can use them all.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs afterViews through onViewChanged, after the parent has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InsurancePurchasingFragment_.FragmentBuilder_ builder() {
        return new InsurancePurchasingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InsurancePurchasingFragment_.FragmentBuilder_, InsurancePurchasingFragment>
    {


        @Override
        public InsurancePurchasingFragment build() {
            InsurancePurchasingFragment_ fragment_ = new InsurancePurchasingFragment_();
            // args holds whatever was set on the builder and becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
