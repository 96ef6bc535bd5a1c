/*
 * Loads and holds the insurance offer for the user's current vehicle and performs purchases of its
 * packages. Because it is linked to the vehicle model, onDataChanged fetches the vehicle's
 * insurance link when there is one and otherwise clears the offer. buy finds the chosen package's
 * buy link and posts the optional card token. It replaces the offer with the server's reply and
 * sets the shared progress model true before the request and false on success or error.
 */
package com.valberex.architecture.component.insurance.model;

import com.valberex.architecture.component.insurance.domain.VehicleInsurance;
import com.valberex.architecture.component.insurance.domain.VehicleInsurancePackage;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.network.GetRequest;
import com.valberex.architecture.component.network.network.PostRequest;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.shared.model.SmartModel;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;
import com.google.gson.JsonObject;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class VehicleInsuranceModel extends SmartModel<VehicleInsurance> {

    /**
     * Called only after a successful purchase, once the new offer is stored and progress is
     * cleared.
     */
    public interface BuyListener {
        void onSuccess();
    }

    @Bean
    UserVehicleModel userVehicleModel;
    @Bean
    VolleyHandler volleyHandler;
    @Bean
    HeaderHelper headerHelper;
    @Bean
    VehicleInsuranceBuyingInProgressModel vehicleInsuranceBuyingInProgressModel;

    /**
     * Link of the last successful fetch; it stays null until one succeeds.
     */
    private String loadedLink;


    @Override
    protected VehicleInsurance getInitialData() {
        return null;
    }

    @Override
    public void onDataChanged() {
        // Without vehicle data or an insurance link there is no offer to show, so the data is
        // cleared.
        if (userVehicleModel.isDataAvailable() && userVehicleModel.getData().hasLink("insurance")) {
            doInsuranceRequest();
        } else {
            setData(null);
        }
    }

    @Override
    protected void createBindings() {
        bind(this, userVehicleModel);
    }

    private void doInsuranceRequest() {
        // A failed fetch for another link clears the current data, so no offer of another vehicle
        // remains; a failed refetch of the same link keeps it.
        final String link = userVehicleModel.getData().getLink("insurance");
        volleyHandler.getRequestQueue().add(new GetRequest<>(
                link,
                VehicleInsurance.class,
                headerHelper.getHeaders(),
                vehicleInsurance -> {
                    // Recorded only on success, which is what the error handler below compares
                    // against.
                    loadedLink = link;
                    setData(vehicleInsurance);
                },
                (error, retry) -> {
                    if (!link.equals(loadedLink)) {
                        setData(null);
                    }
                })
        );
    }

    @Override
    protected VehicleInsurance clone(VehicleInsurance vehicleInsurance) {
        // A Gson round trip gives a copy that shares no objects with the held offer.
        return GSON.fromJson(GSON.toJson(vehicleInsurance), VehicleInsurance.class);
    }

    public void buy(long id, String card, BuyListener listener) {
        String link = null;
        // The first package whose id matches supplies the buy link; link stays null when none
        // matches.
        for (VehicleInsurancePackage vehicleInsurancePackage : getData().getAvailablePackages()) {
            if (vehicleInsurancePackage.getId() == id) {
                link = vehicleInsurancePackage.getLink("buy");
                break;
            }
        }

        JsonObject jsonObject = new JsonObject();

        // Without a card the body is an empty JSON object, so no ccToken is sent.
        if (card != null) {
            jsonObject.addProperty("ccToken", card);
        }

        // Set before queuing so the progress state holds for as long as the request is in flight.
        vehicleInsuranceBuyingInProgressModel.setData(true);

        volleyHandler.getRequestQueue().add(new PostRequest<>(link,
                jsonObject,
                VehicleInsurance.class,
                headerHelper.getHeaders(),
                vehicleInsurance -> {
                    // The reply is a full VehicleInsurance, so the offer is replaced with its
                    // post-purchase state before the listener hears of success.
                    setData(vehicleInsurance);
                    vehicleInsuranceBuyingInProgressModel.setData(false);
                    listener.onSuccess();
                },
                (error, retry) -> {
                    // An error only clears progress; the listener is not called and the offer is
                    // left as it was.
                    vehicleInsuranceBuyingInProgressModel.setData(false);
                }));

    }
}
