/*
 * Wires a VehicleInfoFeatureFragment at run time. onCreate fills its bean fields with
 * activity-scoped instances and then runs afterInject, and onCreateView supplies the layout.
 * onViewCreated fires the view-changed notifier, so onViewChanged can look up the toolbar and call
 * afterViews. getBitmapFromUri is rerouted onto a background executor, and a nested builder
 * creates instances that carry an argument bundle.
 */
package com.valberex.architecture.component.vehicle.fragment.info;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleDiagnosticsStateModel_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.model.NetworkStateModel_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.user.repository.model.UserModel_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;
import com.valberex.architecture.component.vehicle.model.VehicleUpdateInfoCheckProgressModel_;
import com.valberex.architecture.component.vehicle.model.VehicleUpdateInfoModel_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleInfoFeatureFragment_
        extends VehicleInfoFeatureFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; the listener registered during init_ lands here and is fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the fragment; it is null before onCreateView and after onDestroyView, and then
     * internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registration inside init_
        // attaches to it; the notifier that was current before is put back once the parent's
        // onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so every bean field is already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong expected view type fails only where the caller uses
        // the result.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; the layout is inflated only when the
        // parent returns null, with attachToRoot false because the framework adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_vehicle_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and toolbar references keeps the fragment from holding a destroyed
        // view hierarchy while it lives on without a view, for example on the back stack.
        contentView_ = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers onViewChanged with the notifier that onCreate made current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each bean comes from getInstance_ with the activity as context, so these calls need the
        // fragment to be attached.
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        userVehicleModel = UserVehicleModel_.getInstance_(getActivity());
        userModel = UserModel_.getInstance_(getActivity());
        networkStateModel = NetworkStateModel_.getInstance_(getActivity());
        vehicleConfigModel = VehicleConfigModel_.getInstance_(getActivity());
        vehicleDiagnosticsStateModel = VehicleDiagnosticsStateModel_.getInstance_(getActivity());
        vehicleUpdateInfoModel = VehicleUpdateInfoModel_.getInstance_(getActivity());
        authenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(getActivity());
        vehicleUpdateInfoCheckProgressModel = VehicleUpdateInfoCheckProgressModel_.getInstance_(getActivity());
        volleyHandler = VolleyHandler_.getInstance_(getActivity());
        headerHelper = HeaderHelper_.getInstance_(getActivity());
        // afterInject runs only after every field above is assigned.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent has handled the new view, when contentView_ is
        // already stored, so lookups can find children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar is found through internalFindViewById, so it is null if the layout has no
        // R.id.toolbar view; afterViews runs after the field is set.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        afterViews();
    }

    @Override
    void getBitmapFromUri(final Uri uri) {
        // Runs the parent's getBitmapFromUri off the calling thread with zero delay; this method
        // returns before that work finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    VehicleInfoFeatureFragment_.super.getBitmapFromUri(uri);
                } catch (Throwable e) {
                    // A failure goes to the process-wide default uncaught handler, read at the
                    // time of failure, instead of ending silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VehicleInfoFeatureFragment> {

        @Override
        public VehicleInfoFeatureFragment build() {
            // Builds the subclass rather than the base class, so the injection and view wiring
            // above take place; args is the bundle collected by FragmentBuilder.
            VehicleInfoFeatureFragment_ fragment_ = new VehicleInfoFeatureFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
