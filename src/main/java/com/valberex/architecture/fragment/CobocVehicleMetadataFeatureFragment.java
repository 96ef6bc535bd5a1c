/*
 * Controller fragment that shows vehicle metadata when the vehicle configuration has some, and
 * hides it otherwise. One listener is bound to both the metadata value model and the config model.
 * A change in either model re-checks the condition and passes the config's metadata list, with the
 * current values, to the presenter.
 */
package com.valberex.architecture.fragment;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.vehicle.fragment.metadata.VehicleMetadataFeatureFragmentListener;
import com.valberex.architecture.component.vehicle.fragment.metadata.VehicleMetadataFeatureFragmentPresenter;
import com.valberex.architecture.view.vehicleinfo.VehicleMetadataFragmentViewListener;

import java.util.Arrays;
import java.util.HashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.view_coboc_vehicle_metadata)
public class CobocVehicleMetadataFeatureFragment extends
        BaseControllerFragment<VehicleMetadataFeatureFragmentListener, VehicleMetadataFeatureFragmentPresenter>
        implements VehicleMetadataFragmentViewListener {

    @Bean
    VehicleMetadataValueModel vehicleMetadataValueModel;

    @Bean
    VehicleConfigModel vehicleConfigModel;

    /**
     * Shared by both models: showMetadata receives the config metadata as a list and the value
     * model's data cast to HashMap. If the config has no data or no metadata, hideMetadata is
     * called instead.
     */
    private ObservableListener metadataBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (vehicleConfigModel.isDataAvailable() && vehicleConfigModel.hasMetadata()) {
                getPresenter().showMetadata(Arrays.asList(vehicleConfigModel.getData().getMetadata()), (HashMap) vehicleMetadataValueModel.getData());
            } else {
                getPresenter().hideMetadata();
            }
        }
    };

    @Override
    protected void bindModels() {
        // Binds the single listener to both models, so an update from either triggers the same
        // show-or-hide decision.
        bind(metadataBinder, vehicleMetadataValueModel, vehicleConfigModel);
    }

}
