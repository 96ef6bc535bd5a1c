/*
 * Subclass that completes UserMenuFragment's injection and view wiring. onCreate installs this
 * fragment's own notifier, runs init_ to fill the six model fields plus the base class's binder
 * and topic handler, then calls the base onCreate and restores the previous notifier. onCreateView
 * keeps the view for internalFindViewById, and onViewCreated fires the notifier so onViewChanged
 * runs afterViews. Instances come from the static builder, which hands its arguments to the new
 * fragment.
 */
package com.valberex.architecture.component.menu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleDiagnosticsStateModel_;
import com.valberex.architecture.component.menu.model.GpsStateModel_;
import com.valberex.architecture.component.menu.model.UserMenuModel_;
import com.valberex.architecture.component.premium.model.PurchaseModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;
import com.valberex.architecture.component.vehicle.model.VehicleUpdateInfoModel_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserMenuFragment_
    extends UserMenuFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment with whatever notifier is current, so its own is swapped
        // in first and the prior one put back after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are filled before super.onCreate so the base onCreate already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent classes supply no view, view_user_menu is inflated; passing the container
        // with false gives it the container's layout parameters without adding it, since the
        // fragment system adds the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.view_user_menu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view, after which internalFindViewById returns null.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        userMenuModel = UserMenuModel_.getInstance_(getActivity());
        userVehicleModel = UserVehicleModel_.getInstance_(getActivity());
        gpsStateModel = GpsStateModel_.getInstance_(getActivity());
        vehicleDiagnosticsStateModel = VehicleDiagnosticsStateModel_.getInstance_(getActivity());
        vehicleUpdateInfoModel = VehicleUpdateInfoModel_.getInstance_(getActivity());
        purchaseModel = PurchaseModel_.getInstance_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs afterViews only once the view exists, so getView() is non-null there.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserMenuFragment_.FragmentBuilder_ builder() {
        return new UserMenuFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserMenuFragment_.FragmentBuilder_, UserMenuFragment> {


        @Override
        public UserMenuFragment build() {
            // Always builds this subclass, so an instance from the builder never skips the
            // injection above.
            UserMenuFragment_ fragment_ = new UserMenuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
