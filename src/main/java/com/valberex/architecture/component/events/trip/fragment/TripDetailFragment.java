/*
 * Controls the trip detail screen by loading one trip from tripDetailUrl into shared models and
 * binding listeners to those models. Whenever the data changes, the listeners push route, graph,
 * stats, delete and favourite button state into the presenter. onActivityCreated clears the models
 * and queues a cached GET, and both its cached and network results fill the trip model and the
 * favourite, unfavourite and shareable-image link models. User actions arrive through
 * TripDetailViewListener and issue DELETE, POST or GET requests on the shared Volley queue, while
 * purchaseModel decides whether premium stats are shown or replaced by dashes.
 */
package com.valberex.architecture.component.events.trip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valberex.architecture.R;
import com.valberex.architecture.Utils;
import com.valberex.architecture.activity.tripdetail.TripDetailActivity_;
import com.valberex.architecture.component.events.domain.Trip;
import com.valberex.architecture.component.events.model.SharableImage;
import com.valberex.architecture.component.events.model.TripDetailFavouriteUrlModel;
import com.valberex.architecture.component.events.model.TripDetailModel;
import com.valberex.architecture.component.events.model.TripDetailUnFavouriteUrlModel;
import com.valberex.architecture.component.events.model.TripSharableImageUrlModel;
import com.valberex.architecture.component.events.trip.RouteGraphPoint;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.network.CacheResponseListener;
import com.valberex.architecture.component.network.network.CachingGetRequest;
import com.valberex.architecture.component.network.network.ValberexErrorListener;
import com.valberex.architecture.component.network.network.DeleteRequest;
import com.valberex.architecture.component.network.network.GetRequest;
import com.valberex.architecture.component.network.network.PostRequest;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.premium.model.PurchaseModel;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.PolyUtil;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.topic.Topic;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * Typed on TripDetailActivity_ and TripDetailViewPresenter; every UI change below goes through
 * getPresenter, and the view calls back into this class through TripDetailViewListener.
 */
@EFragment
public class TripDetailFragment extends BaseControllerFragment<TripDetailActivity_, TripDetailViewPresenter> implements TripDetailViewListener {

    /**
     * Filled from the fragment arguments during onCreate, before onActivityCreated uses it as the
     * address of the trip request.
     */
    @FragmentArg
    String tripDetailUrl;

    @Bean
    TripDetailModel tripDetailModel;

    @Bean
    TripDetailFavouriteUrlModel tripDetailFavouriteUrlModel;

    @Bean
    TripDetailUnFavouriteUrlModel tripDetailUnFavouriteUrlModel;

    @Bean
    TripSharableImageUrlModel tripSharableImageUrlModel;

    @Bean
    PurchaseModel purchaseModel;

    @Bean
    VolleyHandler volleyHandler;

    @Bean
    HeaderHelper headerHelper;

    /**
     * Set before a favourite or unfavourite POST and cleared by that request's success or error
     * listener, so taps made while a request is pending are ignored.
     */
    private boolean favouriteUnfavouriteRequestInProgress;

    /**
     * Uses the same condition as tripGraphViewBinder, so the route and the graph appear or hide
     * together.
     */
    private final ObservableListener tripRouteBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (tripDetailModel.isDataAvailable() && tripDetailModel.getData().getPolyline() != null) {
                getPresenter().showTripRoute(PolyUtil.decode(tripDetailModel.getData().getPolyline()));
            } else {
                getPresenter().hideTripRoute();
            }
        }
    };

    /**
     * Does not check the polyline, so stats still appear for a loaded trip that has no route.
     */
    private final ObservableListener tripDetailsBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (!tripDetailModel.isDataAvailable()) {
                getPresenter().showLoading();
            } else {
                showTripDetails(tripDetailModel.getData());
            }
        }
    };

    private final ObservableListener tripGraphViewBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (tripDetailModel.isDataAvailable() && tripDetailModel.getData().getPolyline() != null) {
                showTripGraphView(tripDetailModel);
            } else {
                getPresenter().hideTripGraphView();
            }
        }
    };

    /**
     * The delete button depends on the server allowing DELETE on the trip's self link, not on any
     * local flag.
     */
    private final ObservableListener deleteButtonBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (tripDetailModel.isDataAvailable() && tripDetailModel.getData().linkHasMethod("self", "DELETE")) {
                getPresenter().showDeleteButton();
            } else {
                getPresenter().hideDeleteButton();
            }
        }

    };

    /**
     * Favourite takes precedence when both link models hold data; when neither does, no presenter
     * call is made and the buttons keep their current state.
     */
    private final ObservableListener favouriteButtonBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (tripDetailFavouriteUrlModel.isDataAvailable()) {
                getPresenter().showFavouriteButton();
            } else if (tripDetailUnFavouriteUrlModel.isDataAvailable()) {
                getPresenter().showUnfavouriteButton();
            }
        }

    };

    /**
     * Shared by the favourite, unfavourite and share requests. It logs both errors, releases the
     * in-progress flag, reports the failure and calls updateView, and it leaves the link models
     * unchanged.
     */
    private final ValberexErrorListener errorListener = new ValberexErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error, RequestError requestError) {
            Utils.loge(requestError.toString() + " > " + error.toString());
            favouriteUnfavouriteRequestInProgress = false;
            getPresenter().notifyRequestFailed(requestError);
            updateView();
        }
    };


    /**
     * Declared with the raw Response.Listener type but holds a Listener<Trip>. The POST returns
     * the updated Trip, whose favourite, unfavourite and shareable_image links replace the models'
     * values and so re-run favouriteButtonBinder.
     */
    private final Response.Listener favouriteUnFavouriteRequestListener = new Response.Listener<Trip>() {
        @Override
        public void onResponse(Trip trip) {
            favouriteUnfavouriteRequestInProgress = false;
            tripDetailFavouriteUrlModel.setData(trip.getLink("favourite"));
            tripDetailUnFavouriteUrlModel.setData(trip.getLink("unfavourite"));
            tripSharableImageUrlModel.setData(trip.getLink("shareable_image"));
        }
    };

    /**
     * Hides the overlay that onShareClicked showed, then hands the returned SharableImage to
     * shareImage.
     */
    private final Response.Listener shareTripRequestListener = new Response.Listener<SharableImage>() {
        @Override
        public void onResponse(SharableImage sharableImage) {
            Utils.logd("Share response = " + sharableImage);
            hideProgressOverlay();
            shareImage(sharableImage);
        }
    };

    /**
     * The three models are cleared before the request so that data from an earlier load is
     * dropped; while the trip model has no data, tripDetailsBinder shows loading.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tripDetailFavouriteUrlModel.clear();
        tripDetailUnFavouriteUrlModel.clear();
        tripDetailModel.clear();
        TripDetailFragment fragment = this;
        // CachingGetRequest can deliver a stored Trip through onCacheAvailable and the network
        // Trip through onResponse. Both fill the same four models, so whichever result arrives
        // last is what the screen shows.
        volleyHandler.getRequestQueue()
            .add(new CachingGetRequest<Trip>(tripDetailUrl, Trip.class, headerHelper.getHeaders(),
                                              volleyHandler.getCacheStorage(),
                                              new CacheResponseListener<Trip>() {
                                                  @Override
                                                  public void onCacheAvailable(Trip data) {
                                                      tripDetailModel.setData(data);
                                                      tripDetailFavouriteUrlModel.setData(data.getLink("favourite"));
                                                      tripDetailUnFavouriteUrlModel.setData(data.getLink("unfavourite"));
                                                      tripSharableImageUrlModel.setData(data.getLink("shareable_image"));
                                                  }

                                                  @Override
                                                  public void onResponse(Trip data) {
                                                      tripDetailModel.setData(data);
                                                      tripDetailFavouriteUrlModel.setData(data.getLink("favourite"));
                                                      tripDetailUnFavouriteUrlModel.setData(data.getLink("unfavourite"));
                                                      tripSharableImageUrlModel.setData(data.getLink("shareable_image"));
                                                  }
                                              }, (error, requestError) -> fragment.getPresenter().notifyRequestFailed(requestError)));
    }

    /**
     * A change to the trip model runs four binders, while the two favourite link models share one
     * binder so that a change to either re-evaluates the button.
     */
    @Override
    protected void bindModels() {
        bind(tripDetailModel, deleteButtonBinder, tripDetailsBinder, tripGraphViewBinder, tripRouteBinder);
        bind(new Observable[]{tripDetailUnFavouriteUrlModel, tripDetailFavouriteUrlModel}, favouriteButtonBinder);
    }

    /**
     * Formats each stat as the value, a space and the unit from unitPrinter, then passes them all
     * to the presenter together with the purchase and premium flags. Both flags are false when
     * purchaseModel has no data.
     */
    private void showTripDetails(final Trip trip) {
        String duration = unitPrinter.printDuration(trip.getDurationInMillis());
        String distance = String.format("%s %s", unitPrinter.printLongDistance(trip.getDistanceInMeters().intValue()), unitPrinter.printLongDistanceUnit());
        // The cast truncates toward zero after the multiply by 1.0, so an average of 23.7 is
        // printed as 23.
        String avgSpeed = String.format("%s %s", unitPrinter.printSpeed((int) (trip.getAvgSpeed() * 1.0)), unitPrinter.printSpeedUnit());
        String maxSpeed = String.format("%s %s", unitPrinter.printSpeed((int) (trip.getMaxSpeed() * 1.0)), unitPrinter.printSpeedUnit());
        String ascent = String.format("%s %s", unitPrinter.printShortDistance(trip.getTotalAscent().intValue()), unitPrinter.printShortDistanceUnit());
        String descent = String.format("%s %s", unitPrinter.printShortDistance(trip.getTotalDescent().intValue()), unitPrinter.printShortDistanceUnit());
        String maxAltitude = String.format("%s %s", unitPrinter.printShortDistance(trip.getMaxAltitude().intValue()), unitPrinter.printShortDistanceUnit());
        String minAltitude = String.format("%s %s", unitPrinter.printShortDistance(trip.getMinAltitude().intValue()), unitPrinter.printShortDistanceUnit());
        boolean isPremium = purchaseModel.isDataAvailable()? purchaseModel.getData().isPremiumEnabled() : false;
        // Without premium the value part is " - ", so the string is " - " followed by a space and
        // the unit; the unit is printed either way.
        String torqueStr = String.format("%s %s", isPremium? unitPrinter.printTorque(trip.avgTorque()): " - ", unitPrinter.printTorqueUnit());
        String batStr = String.format("%s %s", isPremium? unitPrinter.printBatteryConsumption(trip.batConsumption()): " - ", unitPrinter.printPercentageUnit());
        String calStr = String.format("%s %s", isPremium? unitPrinter.printCalsBurned(trip.calBurned()): " - ", unitPrinter.printKCalUnit());
        String cadenceStr = String.format("%s %s", isPremium? unitPrinter.printAvgCadence(trip.avgCadence()): " - ", unitPrinter.printCadenceUnit());
        String economyStr = String.format("%s %s", isPremium? unitPrinter.printTripEconomy(trip.tripEconomy()): " - ", unitPrinter.printEconomyUnit());
        String co2Str = String.format("%s %s", isPremium? unitPrinter.printCo2Saved(trip.co2Saved()): " - ", unitPrinter.printCo2Unit());
        getPresenter().showTripDetails(duration, distance, avgSpeed, maxSpeed, ascent, descent, maxAltitude, minAltitude
            ,torqueStr
            ,batStr
            ,calStr
            ,cadenceStr
            , economyStr
            , co2Str
            ,purchaseModel.isDataAvailable() ? purchaseModel.getData().isPurchaseEnabled() : false, isPremium);
    }

    /**
     * Draws the graph only when height samples exist. Each height is converted by
     * unitPrinter.convertShortDistance and rounded, while speeds, socs, torques and cadences are
     * passed on as the model returns them.
     */
    private void showTripGraphView(TripDetailModel tripDetailModel) {
        if (tripDetailModel.getHeights() != null) {
            int[] convertedHeights = new int[tripDetailModel.getHeights().length];
            for (int i = 0; i < convertedHeights.length; i++) {
                // Math.round rounds half up, so a converted 12.5 becomes 13 and a converted 12.4
                // becomes 12.
                convertedHeights[i] = (int) Math.round(unitPrinter.convertShortDistance(tripDetailModel.getHeights()[i]).doubleValue());
            }
            getPresenter().showTripGraphView(convertedHeights, unitPrinter.printShortDistanceUnit(), tripDetailModel.getSpeeds(),
                    tripDetailModel.getSocs(), tripDetailModel.getTorques(getContext()), tripDetailModel.getCadences(getContext()),
                    PolyUtil.decode(tripDetailModel.getData().getPolyline()));
        }
    }

    /**
     * Forwards pause and resume to the presenter so that it follows the fragment's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    /**
     * Shows a deleting state, then sends DELETE to the trip's self link. tripDetailModel needs
     * data here, and deleteButtonBinder shows the button only when it has some.
     */
    @Override
    public void onDeleteTripClicked() {
        getPresenter().showDeletingTrip();
        TripDetailFragment fragment = this;
        volleyHandler.getRequestQueue()
            .add(new DeleteRequest(tripDetailModel.getData().getLink("self"), headerHelper.getHeaders(),
                    response -> {
                        // The id is published before finish, while tripDetailModel still holds the
                        // deleted trip's data.
                        fragment.topicHandler.publish(Topic.EVENT_DELETED, Long.valueOf(fragment.tripDetailModel.getData().getId()));
                        // requireNonNull throws NullPointerException if the fragment is no longer
                        // attached to an activity when the response arrives.
                        Objects.requireNonNull(fragment.getActivity()).finish();
                        fragment.getPresenter().hideDeletingTrip();
                    }, (error, requestError) -> {
                        fragment.getPresenter().notifyRequestFailed(requestError);
                        fragment.getPresenter().hideDeletingTrip();
                    }));
    }

    /**
     * Toggles optimistically: the unfavourite button appears at once, before the POST to the
     * favourite link is sent. The method returns early while another toggle is pending or when no
     * favourite link is known.
     */
    @Override
    public void onFavouriteClicked() {
        if (favouriteUnfavouriteRequestInProgress || !tripDetailFavouriteUrlModel.isDataAvailable()) {
            return;
        }
        getPresenter().showUnfavouriteButton();
        favouriteUnfavouriteRequestInProgress = true;
        volleyHandler.getRequestQueue()
            .add(new PostRequest<Trip>(tripDetailFavouriteUrlModel.getData(), null, Trip.class, headerHelper.getHeaders(), favouriteUnFavouriteRequestListener, errorListener));
    }

    @Override
    public void onUnfavouriteClicked() {
        if (favouriteUnfavouriteRequestInProgress || !tripDetailUnFavouriteUrlModel.isDataAvailable()) {
            return;
        }
        // Mirrors onFavouriteClicked: the favourite button appears before the POST to the
        // unfavourite link is sent.
        getPresenter().showFavouriteButton();
        favouriteUnfavouriteRequestInProgress = true;
        volleyHandler.getRequestQueue()
            .add(new PostRequest<Trip>(tripDetailUnFavouriteUrlModel.getData(),null, Trip.class, headerHelper.getHeaders(), favouriteUnFavouriteRequestListener, errorListener));
    }

    /**
     * Shows the overlay and adds an X-Timezone-Offset header to the common headers. It then
     * requests the shareable image, appending fixed keys and the metric unit system as query
     * parameters.
     */
    @Override
    public void onShareClicked() {
        showProgressOverlay();
        Map<String, String> headers = headerHelper.getHeaders();
        Date defaultTime = Calendar.getInstance(TimeZone.getTimeZone("UST"), Locale.getDefault()).getTime();
        // A Date holds no zone, so the "Z" pattern prints the offset of the formatter's default
        // time zone in a form such as "+0100".
        SimpleDateFormat formatter = new SimpleDateFormat("Z");
        String strTime = formatter.format(defaultTime);
        headers.put("X-Timezone-Offset", strTime);
        // The query string starts with "?", so the link held in tripSharableImageUrlModel is
        // expected to carry no query of its own.
        volleyHandler.getRequestQueue()
            .add(new GetRequest<SharableImage>(tripSharableImageUrlModel.getData() + "?key=avgSpeed&key=distance&key=duration&key=maxSpeed&dataUnitSystem=metric", SharableImage.class,
                    headers,
                    shareTripRequestListener, errorListener));
    }

    /**
     * Looks the overlay up in the activity layout and does nothing if the layout lacks it;
     * bringToFront raises it above its sibling views.
     */
    private void showProgressOverlay() {
        View progressLayout = getActivity().findViewById(R.id.trip_progress_bar_layout);
        if (progressLayout != null) {
            progressLayout.bringToFront();
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressOverlay() {
        View progressLayout = getActivity().findViewById(R.id.trip_progress_bar_layout);
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the SharableImage value as plain text through a chooser, with a fixed subject line.
     */
    private void shareImage(SharableImage shareableImage) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
        share.putExtra(Intent.EXTRA_TEXT, shareableImage.value);

        startActivity(Intent.createChooser(share, "Share trip"));

    }

    @Override
    public void onMapReady() {
        updateView();
    }

    /**
     * A null soc becomes 0, and a null speed, torque or cadence becomes "0.0". The height is
     * passed as stored, without the conversion used for the graph, next to the short-distance
     * unit.
     */
    @Override
    public void onTripPointHighlighted(RouteGraphPoint position) {
        getPresenter().highLightTripPoint(position.getLatLng(),
                position.getSoc() != null ? position.getSoc() : 0,
                unitPrinter.printSocUnits(),
                position.getHeightInMeters(),
                unitPrinter.printShortDistanceUnit(),
                position.getSpeed() != null ? unitPrinter.printSpeed(position.getSpeed().doubleValue()) : "0.0",
                unitPrinter.printSpeedUnit(),
                position.getTorque() != null ? unitPrinter.printTorque(position.getTorque().doubleValue()) : "0.0",
                unitPrinter.printTorqueUnit(),
                position.getCadence() != null ? unitPrinter.printAvgCadence(position.getCadence().doubleValue()) : "0.0",
                unitPrinter.printCadenceUnit(),
                purchaseModel.getData().isPurchaseEnabled(), purchaseModel.getData().isPremiumEnabled());
    }

    /**
     * Hands the premium purchase request to the hosting listener.
     */
    @Override
    public void onGetPremiumClicked() {
        getListener().onPremiumPurchaseViewRequested();
    }
}
