/*
 * Shows a vehicle's metadata list when the config model carries metadata and hides it otherwise.
 * One listener, bound in bindModels, recomputes this on every change of the config model or the
 * metadata-value model.
 */
package com.valberex.architecture.component.vehicle.fragment.metadata;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.view.vehicleinfo.VehicleMetadataFragmentViewListener;

import java.util.Arrays;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_vehicle_metadata)
public class VehicleMetadataFeatureFragment extends
        BaseControllerFragment<VehicleMetadataFeatureFragmentListener,
                VehicleMetadataFeatureFragmentPresenter>
        implements VehicleMetadataFragmentViewListener {

    @Bean
    VehicleConfigModel vehicleConfigModel;
    @Bean
    VehicleMetadataValueModel vehicleMetadataValueModel;

    /**
     * Each change ends in exactly one presenter call: either the full list together with the
     * current value map, or a hide.
     */
    private final ObservableListener metadataBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (vehicleConfigModel.isDataAvailable() && vehicleConfigModel.hasMetadata()) {
                getPresenter().showMetadata(Arrays.asList(vehicleConfigModel.getData().getMetadata()), vehicleMetadataValueModel.getData());
            } else {
                getPresenter().hideMetadata();
            }
        }
    };

    @Override
    protected void bindModels() {
        // The same listener is registered for both models because its output reads each of them.
        bind(metadataBinder, vehicleMetadataValueModel, vehicleConfigModel);
    }
}
