/*
 * Subclass of CobocVehicleMetadataFeatureFragment that supplies its dependencies, its layout and a
 * builder. init_ looks up the dependencies, running from onCreate before super.onCreate while this
 * instance's notifier is installed. The models, binder and topic handler are therefore set when
 * the base lifecycle starts. onCreateView falls back to inflating view_coboc_vehicle_metadata when
 * the superclass returns no view, and the root view is kept for id lookups until onDestroyView.
 */
package com.valberex.architecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CobocVehicleMetadataFeatureFragment_
        extends CobocVehicleMetadataFeatureFragment
        implements HasViews {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later view registrations from reaching this
        // fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before a view exists and after onDestroyView, so lookups then find nothing.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated with attachToRoot false; the fragment system attaches the returned view to
            // container itself.
            contentView_ = inflater.inflate(R.layout.view_coboc_vehicle_metadata, container, false);
        }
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
        // Notified after super.onViewCreated, so listeners see the finished view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        vehicleMetadataValueModel = VehicleMetadataValueModel_.getInstance_(getActivity());
        vehicleConfigModel = VehicleConfigModel_.getInstance_(getActivity());
        // Runs only after all four fields above are assigned, so it can use any of them.
        afterInject();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CobocVehicleMetadataFeatureFragment> {

        @Override
        public CobocVehicleMetadataFeatureFragment build() {
            // Creates this subclass so injection and the layout fallback apply; builder args
            // become the fragment arguments.
            CobocVehicleMetadataFeatureFragment_ fragment_ = new CobocVehicleMetadataFeatureFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
