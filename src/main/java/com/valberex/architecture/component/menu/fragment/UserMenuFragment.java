/*
 * Controls the user menu: four model listeners set which buttons and badges the
 * UserMenuViewPresenter shows, and taps from the UserMenuView either go to the host through
 * UserMenuFragmentListener or open a link. bindModels ties each listener to the model or models it
 * reads, and afterViews registers this fragment as the view's listener. Link taps read their URL
 * from userMenuModel at tap time, so they use whatever the model holds when clicked.
 */
package com.valberex.architecture.component.menu.fragment;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleDiagnosticsStateModel;
import com.valberex.architecture.component.menu.model.GpsStateModel;
import com.valberex.architecture.component.menu.model.UserMenuModel;
import com.valberex.architecture.component.premium.model.PurchaseModel;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;
import com.valberex.architecture.component.vehicle.domain.VehicleUpdateInfo;
import com.valberex.architecture.component.vehicle.model.VehicleUpdateInfoModel;
import com.valberex.architecture.view.menu.UserMenuView;

import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.view_user_menu)
public class UserMenuFragment extends BaseControllerFragment<UserMenuFragmentListener, UserMenuViewPresenter> implements UserMenuViewListener {

    @Bean
    UserMenuModel userMenuModel;
    @Bean
    UserVehicleModel userVehicleModel;
    @Bean
    GpsStateModel gpsStateModel;
    @Bean
    VehicleDiagnosticsStateModel vehicleDiagnosticsStateModel;
    @Bean
    VehicleUpdateInfoModel vehicleUpdateInfoModel;
    @Bean
    PurchaseModel purchaseModel;

    /**
     * Shows the premium button and sets its state only when purchase data exists and purchases are
     * enabled; no branch here hides it.
     */
    private final ObservableListener inAppPurchaseBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if(purchaseModel.isDataAvailable() && purchaseModel.getData().isPurchaseEnabled()) {
                getPresenter().showPremiumButton();
                if(purchaseModel.getData() != null) {
                    getPresenter().setPremiumState(purchaseModel.getData().isPremiumEnabled());
                }
            }
        }
    };

    private final ObservableListener vehicleAlertBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {

            // The alert shows if either source has pending items: for example, an empty
            // diagnostics list but an update order of two entries still shows it, while a null
            // update order counts as empty.
            if((vehicleDiagnosticsStateModel.isDataAvailable() && vehicleDiagnosticsStateModel.getData().size() > 0) ||
                    (vehicleUpdateInfoModel.isDataAvailable() && ((VehicleUpdateInfo) vehicleUpdateInfoModel.getData()).getUpdateOrder() != null && ((VehicleUpdateInfo) vehicleUpdateInfoModel.getData()).getUpdateOrder().size() > 0)) {
                getPresenter().showVehicleAlert();
            } else {
                getPresenter().hideVehicleAlert();
            }
        }
    };

    private final ObservableListener gpsButtonBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // The find-vehicle button needs both a vehicle with a location link and gpsStateModel
            // reading true; any other case hides it.
            if(userVehicleModel.isDataAvailable() && userVehicleModel.getData().hasLink("location")){
                if(gpsStateModel.getData()){
                    getPresenter().showFindVehicleButton();
                } else {
                    getPresenter().hideFindVehicleButton();
                }
            } else {
                getPresenter().hideFindVehicleButton();
            }
        }
    };

    private final ObservableListener socialMediaButtonsBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Each of the four link buttons is decided on its own: shown when menu data exists and
            // that URL is non-null, hidden otherwise, so an empty string still counts as present.
            if(userMenuModel.isDataAvailable() && userMenuModel.getData().getFacebookUrl() != null){
                getPresenter().showFacebookButton();
            } else {
                getPresenter().hideFacebookButton();
            }

            if(userMenuModel.isDataAvailable() && userMenuModel.getData().getWebUrl() != null){
                getPresenter().showWebButton();
            } else {
                getPresenter().hideWebButton();
            }
            if(userMenuModel.isDataAvailable() && userMenuModel.getData().getInstagramUrl() != null){
                getPresenter().showInstagramButton();
            } else {
                getPresenter().hideInstagramButton();
            }
            if(userMenuModel.isDataAvailable() && userMenuModel.getData().getTwitterUrl() != null){
                getPresenter().showTwitterButton();
            } else {
                getPresenter().hideTwitterButton();
            }
        }
    };

    @AfterViews
    public void afterViews() {
        ((UserMenuView) Objects.requireNonNull(getView())).setListener(this);
    }

    @Override
    protected void bindModels() {
        // gpsStateModel is read by gpsButtonBinder but is not passed to any bind call here.
        bind(userMenuModel, socialMediaButtonsBinder);
        bind(userVehicleModel, gpsButtonBinder);
        // One listener for two models, since the alert depends on both and a change in either may
        // flip it.
        bind(new Observable[]{vehicleDiagnosticsStateModel, vehicleUpdateInfoModel}, vehicleAlertBinder);
        bind(purchaseModel, inAppPurchaseBinder);
    }

    /**
     * Navigation taps are forwarded unchanged; the host decides what each request opens.
     */
    @Override
    public void onDashboardClicked() {
        getListener().onDashboardViewRequested();
    }

    @Override
    public void onMapClicked() {
        getListener().onMapViewRequested();
    }

    @Override
    public void onEventsClicked() {
        getListener().onEventsViewRequested();
    }

    @Override
    public void onFindVehicleClicked() {
        getListener().onFindVehicleViewRequested();
    }

    @Override
    public void onSupportClicked() {
        getListener().onSupportViewRequested();
    }

    @Override
    public void onSettingsClicked() {
        getListener().onSettingsViewRequested();
    }

    @Override
    public void onFacebookClicked() {
        // requireNonNull throws when the fragment has no context, and getData() is dereferenced
        // without a check, so menu data must be loaded; the button is only shown when its URL is
        // non-null.
        Utils.openUrl(Objects.requireNonNull(getContext()), userMenuModel.getData().getFacebookUrl());
    }

    @Override
    public void onTwitterClicked() {
        Utils.openUrl(Objects.requireNonNull(getContext()), userMenuModel.getData().getTwitterUrl());
    }

    @Override
    public void onInstagramClicked() {
        Utils.openUrl(Objects.requireNonNull(getContext()), userMenuModel.getData().getInstagramUrl());
    }

    @Override
    public void onWebClicked() {
        Utils.openUrl(Objects.requireNonNull(getContext()), userMenuModel.getData().getWebUrl());
    }

    @Override
    public void onVehicleClicked() {
        getListener().onVehicleViewRequested();
    }

    @Override
    public void onInsuranceClicked() {
        getListener().onInsuranceViewRequested();
    }

    @Override
    public void onPremiumClicked() {
        getListener().onMenuPremiumPurchaseViewRequested();
    }
}
