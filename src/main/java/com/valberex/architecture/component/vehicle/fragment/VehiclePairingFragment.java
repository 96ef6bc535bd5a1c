package com.valberex.architecture.component.vehicle.fragment;

import android.bluetooth.BluetoothManager;
import android.os.Handler;

import com.android.volley.toolbox.ImageRequest;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.model.UserApiContextModel;
import com.valberex.architecture.component.network.network.GetRequest;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.domain.BaseDomain;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;

/**
 * Looks up the vehicle config for chipId, then the vehicle image, then reports pairing complete.
 * It continues automatically after three seconds unless the user continues first.
 */
@EFragment
public class VehiclePairingFragment extends BaseControllerFragment<VehiclePairingFragmentListener, VehiclePairingViewPresenter> implements VehiclePairingViewListener {
    /**
     * The bluetooth name is shown when pairing completes
     */
    @FragmentArg
    String bluetoothName, chipId, address;
    @Bean
    VolleyHandler volleyHandler;
    @Bean
    HeaderHelper headerHelper;
    @SystemService
    BluetoothManager bluetoothManager;
    @Bean
    UserApiContextModel userApiContextModel;

    private Handler handler;

    @Override
    protected void bindModels() {
        // Not used
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        handler = new Handler();
        // If the API context is not loaded yet, this waits for it. The listener removes itself
        // after the first request, so the config is requested only once.
        if(userApiContextModel.isDataAvailable()) {
            requestConfig();
        } else {
            userApiContextModel.addListener(new ObservableListener() {
                @Override
                public void onDataChanged() {
                    if (userApiContextModel.isDataAvailable()) {
                        requestConfig();
                        userApiContextModel.removeListener(this);
                    }
                }
            });
        }
    }

    private void requestConfig() {
        /*
         *  Skip if the fragment is no longer added.
         */
        if(!isAdded())
            return;
        // The URL is the "vehicleconfig" link, then "/", then chipId. For example, chipId "abc"
        // gives "<vehicleconfig link>/abc".
        GetRequest<BaseDomain> configRequest = new GetRequest<>(userApiContextModel.getData().getLink("vehicleconfig") + "/" + chipId,
                BaseDomain.class, headerHelper.getHeaders(), domain -> {
                    requestVehicleImage(domain.getLink("image"));
                },
                (volleyError, requestError) -> {
                    handlePairingFailed(requestError);
                });

        volleyHandler.getRequestQueue().add(configRequest);
    }

    private void requestVehicleImage(String imageUrl) {
        /*
         *  Skip if the fragment is no longer added.
         */
        if(!isAdded())
            return;
        // Max width and height of 0 decode the bitmap at full size, and a null config uses the
        // default decode config.
        ImageRequest imageRequest = new ImageRequest(imageUrl, bitmap -> {
            /*
             *  Skip if the fragment is no longer added.
             */
            if(!isAdded())
                return;
            getListener().onVehiclePairingComplete(chipId);
            getPresenter().showPairingComplete(chipId, bluetoothName, bitmap);

            // Show the paired vehicle, then continue automatically.
            handler.postDelayed(showPairedVehicleRunnable, 1000);
            // The pairing-complete view appears at once, the paired-vehicle view after 1 s, and
            // continueRunnable runs at 3 s.
            handler.postDelayed(continueRunnable, 3000);

        }, 0, 0, null, volleyError -> {

            /*
             *  Skip if the fragment is no longer added.
             */
            if(!isAdded())
                return;

            getListener().onVehiclePairingComplete(chipId);
            getPresenter().showPairingComplete(chipId, bluetoothName, null);

            // Show the paired vehicle, then continue automatically.
            handler.postDelayed(showPairedVehicleRunnable, 1000);
            handler.postDelayed(continueRunnable, 3000);

            // Couldn't fetch the vehicle image, but we can continue pairing without it.
        });

        // The image request uses the shared request queue. The isAdded check above runs
        // first.
        volleyHandler.getRequestQueue().add(imageRequest);
    }

    private final Runnable showPairedVehicleRunnable = () -> {
        // Skip if the fragment is no longer added.
        if (isAdded())
            getPresenter().showPairedVehicleView();
    };

    private void handlePairingFailed(RequestError requestError) {
        /*
         *  Skip if the fragment is no longer added.
         */
        if(!isAdded())
            return;

        getPresenter().notifyPairingFailed(requestError);
        getListener().onVehiclePairingFailed();
    }

    @Override
    public void onPairCompleteSeen() {
        // Cancels the automatic continue so the listener is not told twice.
        handler.removeCallbacks(continueRunnable);
        getListener().onContinueVehiclePairingClicked(chipId);
    }

    /**
     * Posted 3 s after pairing completes. It checks isAdded.
     */
    private final Runnable continueRunnable = new Runnable() {
        @Override
        public void run() {
            // Skip if the fragment is no longer added.
            if (isAdded())
                getListener().onContinueVehiclePairingClicked(chipId);
        }
    };
}
