/*
 * Holds the currently selected insurance package as a single shared model linked to the offer
 * model. It starts empty, and onDataChanged fills in a default from the offer only while nothing
 * is selected and the offer is loaded. A selection that already exists is kept. Copies are made by
 * a JSON round trip.
 */
package com.valberex.architecture.component.insurance.model;

import com.valberex.architecture.component.insurance.domain.VehicleInsurance;
import com.valberex.architecture.component.insurance.domain.VehicleInsurancePackage;
import com.valberex.architecture.component.shared.model.SmartModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class SelectedInsurancePackageModel extends SmartModel<VehicleInsurancePackage> {

    @Bean
    VehicleInsuranceModel vehicleInsuranceModel;

    @Override
    protected VehicleInsurancePackage getInitialData() {
        return null;
    }

    @Override
    public void onDataChanged() {
        if (!isDataAvailable()) {
            if (vehicleInsuranceModel.isDataAvailable()) {
                // Preselect the second package when there is more than one
                int size = ((VehicleInsurance) vehicleInsuranceModel.getData()).getAvailablePackages().size();
                // With packages [A, B, C], size is 3 and index 1 picks B; with [A], index 0 picks
                // A.
                setData(((VehicleInsurance) vehicleInsuranceModel.getData()).getAvailablePackages().get(size > 1 ? 1 : 0));
            }
        }
    }

    @Override
    protected void createBindings() {
        // Links this model to the offer model so the default can be chosen once an offer arrives.
        bind(this, vehicleInsuranceModel);
    }

    @Override
    protected VehicleInsurancePackage clone(VehicleInsurancePackage vehicleInsurancePackage) {
        // Serializing and parsing back with Gson yields a separate object graph, so editing a copy
        // leaves the held package unchanged.
        return GSON.fromJson(GSON.toJson(vehicleInsurancePackage), VehicleInsurancePackage.class);
    }
}
