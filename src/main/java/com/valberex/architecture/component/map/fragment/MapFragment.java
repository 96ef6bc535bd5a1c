/*
 * Drives a map view from shared app models and topic events without drawing anything itself.
 * Lifecycle and topic callbacks come first. bindModels then pairs each state model with a binder,
 * and each binder reads the current values and tells the presenter to show, hide, restyle or move
 * the camera. The map view reports gestures back through the MapViewListener methods, which mostly
 * change the follow flags those binders read. followLocationModel and userWaitingLocationModel are
 * the shared state: a gesture clears both, and a location update while waiting sets following
 * again.
 */
package com.valberex.architecture.component.map.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler;
import com.valberex.architecture.component.bluetooth.data.VehicleLocation;
import com.valberex.architecture.component.displaysettings.model.NightStateModel;
import com.valberex.architecture.component.location.model.LocationModel;
import com.valberex.architecture.component.map.model.FollowLocationModel;
import com.valberex.architecture.component.map.model.UserWaitingLocationModel;
import com.valberex.architecture.component.map.model.VehicleLocationModel;
import com.valberex.architecture.component.navigation.model.NavigationStateModel;
import com.valberex.architecture.component.navigation.model.RouteCalculationDestinationModel;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.network.GetRequest;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.premium.model.PurchaseModel;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.topic.Topic;
import com.valberex.architecture.component.shared.topic.TopicListener;
import com.valberex.architecture.component.triprecording.model.TripRecordingStateModel;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;
import com.valberex.architecture.view.map.MapView;

import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.view_map)
public class MapFragment extends BaseControllerFragment<MapFragmentListener, MapViewPresenter> implements MapViewListener {

    /**
     * Tag MapFragmentWrapper looks up before adding a map, so a map fragment restored under this
     * tag is not added a second time.
     */
    public static final String MAP_VIEW_FRAGMENT_TAG = "com.valberex.architecture.activity.main.MainActivity.MAP_FRAGMENT";

    @Bean
    FollowLocationModel followLocationModel;
    @Bean
    HeaderHelper headerHelper;
    @Bean
    NightStateModel nightStateModel;
    @Bean
    LocationModel locationModel;
    @Bean
    NavigationStateModel navigationStateModel;
    @Bean
    VehicleDataModelHandler vehicleDataModelHandler;
    @Bean
    VehicleLocationModel vehicleLocationModel;
    @Bean
    PurchaseModel purchaseModel;
    @Bean
    RouteCalculationDestinationModel routeCalculationDestinationModel;
    @Bean
    TripRecordingStateModel tripRecordingStateModel;
    @Bean
    UserVehicleModel userVehicleModel;
    @Bean
    UserWaitingLocationModel userWaitingLocationModel;
    @Bean
    VolleyHandler volleyHandler;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the map as waiting for a first position. While this is true, locationBinder turns
        // following on whenever a location is available, and onUserInteracted clears it so later
        // fixes stop pulling the camera back.
        userWaitingLocationModel.setData(true);

        // Zooming to the reach needs both a position and a range value, so the click is ignored
        // until both models have data.
        topicHandler.subscribe(Topic.FOLLOW_CLICKED_WHILE_FOLLOWING, o -> {
            if (locationModel.isDataAvailable() && vehicleDataModelHandler.get(Metric.range).isDataAvailable() && getPresenter() != null) {
                getPresenter().zoomToRealReach();
            }
        });
        topicHandler.subscribe(Topic.ROUTE_HIGHLIGHTED, (TopicListener<Integer>) routNo -> {
            if (getPresenter() != null) {
                getPresenter().highlightRoute(routNo);
            }
        });
        topicHandler.subscribe(Topic.ROUTE_CALCULATION_COMPLETE, o -> {
            if (getPresenter() != null) {
                getPresenter().zoomToRoute();
            }
        });
        topicHandler.subscribe(Topic.FOLLOW_CLICKED, o -> {
            if (getPresenter() != null) {
                getPresenter().zoomToStreetLevel();
            }
        });
        // Starting and stopping navigation both turn following back on, even if a gesture had
        // turned it off.
        topicHandler.subscribe(Topic.NAVIGATION_STARTED, o -> followLocationModel.setData(true));
        topicHandler.subscribe(Topic.NAVIGATION_STOPPED, o -> followLocationModel.setData(true));
        topicHandler.subscribe(Topic.TRIP_RECORDING_STARTED, o -> {
            followLocationModel.setData(true);
            if (getPresenter() != null) {
                getPresenter().zoomToStreetLevel();
            }
        });
    }

    /**
     * Runs from MapFragment_.onViewChanged after onViewCreated, so getView() already returns the
     * inflated MapView; requireNonNull throws if it does not.
     */
    @AfterViews
    void afterViews() {
        ((MapView) Objects.requireNonNull(getView())).setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MapView) Objects.requireNonNull(getView())).onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MapView) Objects.requireNonNull(getView())).onPause();
    }

    /**
     * Each binder is paired with the models listed beside it. rangeBlobBinder also reads
     * purchaseModel and locationBinder also reads userWaitingLocationModel, and neither of these
     * is in its list.
     */
    @Override
    protected void bindModels() {
        bind(nightStateModel, nightModeBinder);
        bind(new Observable[] { tripRecordingStateModel, navigationStateModel }, mapStyleBinder);
        bind(new Observable[] { tripRecordingStateModel, navigationStateModel }, vehicleLocationStateBinder);
        bind(new Observable[] { tripRecordingStateModel, navigationStateModel }, headingBinder);
        bind(locationModel, locationBinder);
        bind(new Observable[] { followLocationModel, vehicleLocationModel }, followerModeBinder);
        bind(new Observable[] { locationModel, vehicleDataModelHandler.get(Metric.range), tripRecordingStateModel, navigationStateModel }, rangeBlobBinder);
        bind(routeCalculationDestinationModel, destinationPinBinder);
        bind(new Observable[] { vehicleLocationModel, userVehicleModel }, vehicleLocationBinder);
    }

    @Override
    public void onMapReady() {
        if (getPresenter() != null) {
            updateView();
        }
    }

    /**
     * Any gesture stops following and ends the wait for a first fix, so locationBinder no longer
     * turns following back on with new positions.
     */
    @Override
    public void onUserInteracted() {
        followLocationModel.setData(false);
        userWaitingLocationModel.setData(false);
    }

    @Override
    public void onLocationSelected(final LatLng location) {
        getListener().onLocationSelectedOnMap(location);
    }

    @Override
    public void onRefreshVehicleLocationClicked() {
        requestVehicleLocation();
    }

    /**
     * Clearing the vehicle location means vehicleLocationBinder hides the marker and
     * followerModeBinder's no-vehicle condition can hold again.
     */
    @Override
    public void onVehicleLocationCalloutClicked() {
        vehicleLocationModel.clear();
    }

    public void showVehicleLocation() {
        requestVehicleLocation();
    }

    /**
     * Shows progress, then queues a GET with headerHelper's headers to the link named location on
     * the user's vehicle. Both callbacks hide the progress first and then report the result or the
     * request error.
     */
    private void requestVehicleLocation() {
        getPresenter().showLocatingProgress();
        volleyHandler.getRequestQueue().add(new GetRequest<>(userVehicleModel.getData().getLink("location"), VehicleLocation.class, headerHelper.getHeaders(),
                location -> {
                    getPresenter().hideLocatingProgress();
                    // A successful reply with no location object is reported as the location
                    // module not being installed rather than as a failure.
                    if (location == null) {
                        getPresenter().notifyLocationModuleNotInstalled();
                    } else {
                        vehicleLocationModel.setData(location);
                    }
                }, (error, requestError) -> {
                    getPresenter().hideLocatingProgress();
                    getPresenter().notifyRequestFailed(requestError);
                }));
    }

    /**
     * The marker needs both a vehicle position and the user's vehicle record, because the image
     * link comes from the record; if either is missing, the marker is hidden.
     */
    private final ObservableListener vehicleLocationBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (vehicleLocationModel.isDataAvailable() && userVehicleModel.isDataAvailable()) {
                getPresenter().showVehicleLocation(new LatLng(vehicleLocationModel.getData().getLat(), vehicleLocationModel.getData().getLng()), userVehicleModel.getData().getLink("image"), vehicleLocationModel.getData().getTimestamp());
            } else {
                getPresenter().hideVehicleLocation();
            }
        }
    };

    private final ObservableListener destinationPinBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (routeCalculationDestinationModel.isDataAvailable()) {
                getPresenter().showDestinationPin(routeCalculationDestinationModel.getData());
            } else {
                getPresenter().hideDestinationPin();
            }
        }
    };

    /**
     * The blob shows only with a position, a range above zero, purchase data available, and
     * neither trip recording nor navigation active; any failing check hides it.
     */
    private final ObservableListener rangeBlobBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (locationModel.isDataAvailable() && vehicleDataModelHandler.get(Metric.range).isDataAvailable() && !tripRecordingStateModel.getData() && !navigationStateModel.getData() && vehicleDataModelHandler.get(Metric.range).getData() > 0 && (purchaseModel.isDataAvailable() && (!purchaseModel.getData().isPremiumEnabled() || purchaseModel.getData().isPremiumEnabled()))) {
                // The range is divided by 1000 and rounded; for example, 12345 gives 12.
                getPresenter().showRangeBlob(locationModel.getData(), (int) Math.round(vehicleDataModelHandler.get(Metric.range).getData() / 1000));
            } else {
                getPresenter().hideRangeBlob();
            }
        }
    };

    /**
     * Follows only when the flag is set and no vehicle location is shown, so a displayed vehicle
     * marker keeps the camera from jumping back to the user.
     */
    private final ObservableListener followerModeBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (followLocationModel.getData() && !vehicleLocationModel.isDataAvailable()) {
                getPresenter().setFollowLocation();
            } else {
                getPresenter().setDontFollowLocation();
            }
        }
    };

    private final ObservableListener locationBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // While the wait flag is set, every location update turns following on; the flag is
            // not cleared here, only by onUserInteracted.
            if (locationModel.isDataAvailable() && userWaitingLocationModel.getData()) {
                followLocationModel.setData(true);
            }
            if (locationModel.isDataAvailable()) {
                getPresenter().showUsersLocation(locationModel.getData());
            }
        }
    };

    /**
     * Heading follow here and the 3D style in mapStyleBinder switch on under the same condition:
     * trip recording or navigation active.
     */
    private final ObservableListener headingBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (tripRecordingStateModel.getData() || navigationStateModel.getData()) {
                getPresenter().followHeading();
            } else {
                getPresenter().dontFollowHeading();
            }
        }
    };

    private final ObservableListener mapStyleBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (tripRecordingStateModel.getData() || navigationStateModel.getData()) {
                getPresenter().setMapStyle3D();
            } else {
                getPresenter().setMapStyle2D();
            }
        }
    };

    /**
     * Drops any shown vehicle location once trip recording or navigation is active, so the vehicle
     * marker does not stay up during either.
     */
    private final ObservableListener vehicleLocationStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (vehicleLocationModel.isDataAvailable() && (tripRecordingStateModel.getData() || navigationStateModel.getData())) {
                vehicleLocationModel.clear();
            }
        }
    };

    private final ObservableListener nightModeBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (nightStateModel.getData()) {
                getPresenter().setMapNightStyle();
            } else {
                getPresenter().setMapDefaultStyle();
            }
        }
    };
}
