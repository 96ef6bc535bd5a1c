/*
 * Shows the summary of a recorded trip. The show methods fill four data rows with max speed,
 * average speed, duration and distance, and the subclass queues that work onto the main thread.
 * The save and cancel buttons forward to the TripSavingViewListener and then log an analytics
 * event. setListener must be called before a button is pressed, since the click handlers call the
 * listener without a check.
 */
package com.valberex.architecture.view.tripsaving;

import android.content.Context;
import android.util.AttributeSet;

import com.valberex.architecture.R;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.shared.widget.NestedViewPager;
import com.valberex.architecture.component.shared.widget.ViewPagerIndicator;
import com.valberex.architecture.component.triprecording.fragment.TripSavingViewListener;
import com.valberex.architecture.component.triprecording.fragment.TripSavingViewPresenter;
import com.valberex.architecture.view.BaseView;
import com.valberex.architecture.widget.DataRowItem;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EView
public class TripSavingView
        extends BaseView
        implements TripSavingViewPresenter {

    /**
     * Shared by showSavingTripProgress and hideSavingTripProgress so that the hide call targets
     * the same dialog.
     */
    private static final String PROGRESS_DIALOG_TAG_SAVING_TRIP = "com.valberex.architecture.view.tripsaving.PROGRESS_DIALOG_TAG_SAVING_TRIP";
    private final FirebaseAnalytics firebase;

    @ViewById
    ViewPagerIndicator row1ViewPagerIndicator;
    @ViewById
    ViewPagerIndicator row2ViewPagerIndicator;
    @ViewById
    NestedViewPager row1ViewPager;
    @ViewById
    NestedViewPager row2ViewPager;
    @ViewById
    DataRowItem dataRowItemMaxSpeed;
    @ViewById
    DataRowItem dataRowItemAvgSpeed;
    @ViewById
    DataRowItem dataRowItemDuration;
    @ViewById
    DataRowItem dataRowItemDistance;

    private TripSavingViewListener listener;

    public TripSavingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Obtained in the constructor, so it is set before any click handler can run.
        firebase = FirebaseAnalytics.getInstance(context);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // Needs the pager and indicator fields bound first; the subclass calls afterViews at the
        // end of onViewChanged.
        row1ViewPagerIndicator.setViewPager(row1ViewPager);
        row2ViewPagerIndicator.setViewPager(row2ViewPager);
    }

    @Click
    void bCancelTripSavingClicked() {
        // The listener is called before the event is logged, and a null bundle logs the event with
        // no parameters.
        listener.onCancelTripSavingClicked();
        firebase.logEvent("cancel_trip_saving", null);
    }

    @Click
    void bSaveTripClicked() {
        listener.onSaveTripClicked();
        firebase.logEvent("save_trip", null);
    }

    @UiThread
    @Override
    public void showAverageSpeed(String avgSpeed, String unit) {
        dataRowItemAvgSpeed.setValue(avgSpeed);
        // The unit gets an "AVG" prefix, so "km/h" becomes "AVG km/h". String.format uses the
        // default locale.
        dataRowItemAvgSpeed.setUnits(String.format("AVG %s", unit));
    }

    @UiThread
    @Override
    public void showMaxSpeed(String maxSpeed, String unit) {
        dataRowItemMaxSpeed.setValue(maxSpeed);
        dataRowItemMaxSpeed.setUnits(unit);
    }

    @UiThread
    @Override
    public void showDistance(String distance, String unit) {
        dataRowItemDistance.setValue(distance);
        dataRowItemDistance.setUnits(unit);
    }

    @UiThread
    @Override
    public void showDuration(String duration) {
        dataRowItemDuration.setValue(duration);
        // Duration has no unit text; the ic_time drawable fills the unit slot instead.
        dataRowItemDuration.setUnitIcon(R.drawable.ic_time);
    }

    @Override
    public void showSavingTripProgress() {
        showProgressDialog(R.string.text_saving_trip, PROGRESS_DIALOG_TAG_SAVING_TRIP);
    }

    @Override
    public void hideSavingTripProgress() {
        hideProgressDialog(PROGRESS_DIALOG_TAG_SAVING_TRIP);
    }

    @Override
    public void notifyTripUploadFailedSavedLocally(RequestError error) {
        // The error is not used, so the same toast appears for any failure.
        showToast(R.string.text_info_tripsave);
    }

    public void setListener(TripSavingViewListener listener) {
        this.listener = listener;
    }
}
