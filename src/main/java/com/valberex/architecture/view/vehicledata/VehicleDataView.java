/*
 * Drives a vehicle dashboard screen: connection and pairing state in a center circle, selectable
 * metrics in the center circle and three data rows, a state-of-charge arc, lights and assist-level
 * buttons, a lock-state flipper and cloud state-of-charge labels. A presenter pushes state in
 * through the show, set and update methods, most of which AndroidAnnotations runs on the main
 * thread. Taps and long presses go out through the listener given to setListener, which must be
 * set before any button handler runs. Once the view is attached, its layout follows the sliding-up
 * panel in the hosting Activity, so the buttons holder and background move with each slide.
 */
package com.valberex.architecture.view.vehicledata;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.view.ContextThemeWrapper;

import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.vehicle.fragment.VehicleDataViewListener;
import com.valberex.architecture.component.vehicle.fragment.VehicleDataViewPresenter;
import com.valberex.architecture.view.BaseView;
import com.valberex.architecture.widget.DataRow;
import com.valberex.architecture.widget.SocSweepingArcView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EView
public class VehicleDataView extends BaseView implements VehicleDataViewPresenter {

    /**
     * Bound by AndroidAnnotations after inflation to layout views whose IDs match the field names,
     * so none of these can be used before afterViews runs.
     */
    @ViewById
    View civLockIndicator, bAssistLevel, bLights, bPairVehicle, bEnableBluetooth, bRetryConnection;
    @ViewById
    View rlMetricsHolder, dashBackground, rlConnecting, llCloudSoc1Holder, llCloudSoc2Holder;
    @ViewById
    View llLightsAssistButtonsHolder;
    @ViewById
    ImageView civAssistLevel, civAssistLevelDisabled, ivLights, ivLightsDisabled;

    @ViewById
    TextView tvAssistLevel, tvLights, tvCloudSoc1Value, tvCloudSoc2Value, tvCloudSoc1Unit, tvCloudSoc2Unit;

    @ViewById
    ViewFlipper vfLockState;

    @ViewById
    SocSweepingArcView socSweepingArc;

    @ViewById
    DataRow dataRow1, dataRow2, dataRow3;

    @ViewById
    VehicleDataCenterCircleView vehicleDataCenterCircleView;

    @ViewById
    VehicleDataCenterCircleMetricView vehicleDataCenterCircleMetricView;

    /**
     * Injected system service, used only for the short haptic pulse on a long press of the lock
     * flipper.
     */
    @SystemService
    Vibrator vibrator;

    /**
     * Receives user actions from the click handlers; assigned only by setListener and read without
     * a null check.
     */
    private VehicleDataViewListener listener;
    private FirebaseAnalytics firebase;

    /**
     * Both constructors fetch the analytics instance from the given context, so lock-change
     * logging works however the view is inflated.
     */
    public VehicleDataView(Context context) {
        super(context);
        firebase = FirebaseAnalytics.getInstance(context);
    }

    public VehicleDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firebase = FirebaseAnalytics.getInstance(context);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // initial translation when sliding up panel is collapsed
        setContentHolderTranslation(0.0f);
        // Offset 0 is the collapsed state, so this also applies the collapsed height and top
        // margin through setLightAndAssistLevelButtonsTopMargin.
        setLightsAssistLevelHolderHeightAndTranslation(0.0f);
        // Panel registration waits for attachment because the panel is looked up in the Activity's
        // view tree, which this view can reach only once it is attached to a window.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                //listener for scaling data view
                setupSlidingUpPanelViewListener();
                // The listener removes itself so that a later detach and reattach cannot register
                // a second slide listener on the panel.
                removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Before Lollipop, one shared circle background from Utils is applied to all six round
        // views.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { //apply fallback circle button background
            StateListDrawable customCircleButtonBackground = Utils.getCustomCircleButtonBackground(getContext());
            rlConnecting.setBackground(customCircleButtonBackground);
            bPairVehicle.setBackground(customCircleButtonBackground);
            bEnableBluetooth.setBackground(customCircleButtonBackground);
            bRetryConnection.setBackground(customCircleButtonBackground);
            civLockIndicator.setBackground(customCircleButtonBackground);
            rlMetricsHolder.setBackground(customCircleButtonBackground);
        }
    }

    /**
     * Unwraps one ContextThemeWrapper layer to reach the Activity; the cast needs the base context
     * to be an Activity whose layout contains slidingUpPanelLayout.
     */
    private void setupSlidingUpPanelViewListener() {
        Context context = getContext();
        if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        SlidingUpPanelLayout registeredSlidingUpPanel = ((SlidingUpPanelLayout) ((Activity) context).findViewById(R.id.slidingUpPanelLayout));
        // Each slide frame recomputes both translations from the same offset, keeping the
        // background and the buttons holder moving together.
        registeredSlidingUpPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                setContentHolderTranslation(slideOffset);
                setLightsAssistLevelHolderHeightAndTranslation(slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });
    }

    /**
     * translating the content holder over the panel slide
     */
    private void setContentHolderTranslation(float slideOffset) {
        // Offset 0 (collapsed) moves the background down by the full top-margin dimension and
        // offset 1 (expanded) moves it to 0; with a 100 px margin and offset 0.25 the translation
        // is 0.75 × 100 = 75 px.
        float contentHolderTranslation = (1 - slideOffset) * getResources().getDimension(R.dimen.dashboard_main_background_margin_top);
        dashBackground.setTranslationY(contentHolderTranslation);
    }

    /**
     * translating the lights and assist level buttons holder over the panel slide
     */
    private void setLightsAssistLevelHolderHeightAndTranslation(float slideOffset) {
        // Moves the holder half as far as the background: with a 100 px margin and offset 0.5 it
        // is 0.5 × 100 / 2 = 25 px.
        float lightsButtonHeight = (1 - slideOffset) * getResources().getDimension(R.dimen.dashboard_main_background_margin_top) / 2;
        llLightsAssistButtonsHolder.setTranslationY(lightsButtonHeight);
        // Exact comparison, so layout params are rewritten only at the two end states and never
        // for offsets in between.
        if (slideOffset == 0 || slideOffset == 1) {// panel fully collapsed or fully expanded
            setLightAndAssistLevelButtonsTopMargin(slideOffset);
        }
    }

    /**
     * sets height and top margin of the lights and assist level buttons holder for the collapsed or expanded panel
     */
    private void setLightAndAssistLevelButtonsTopMargin(float slideOffset) {
        // The cast requires the holder's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) llLightsAssistButtonsHolder.getLayoutParams();
        if (slideOffset == 0) { // collapsed panel
            relativeLayoutParams.height = (int) getResources().getDimension(R.dimen.dashboard_buttons_height_collapsed);
            // Centers the collapsed holder vertically against the center circle; the cast to int
            // happens before the integer division, so a 201 px circle and 80 px buttons give (121)
            // / 2 = 60 px.
            relativeLayoutParams.setMargins(0, (int) (getResources().getDimension(R.dimen.center_circle_height_width) - (getResources().getDimension(R.dimen.dashboard_buttons_height_collapsed))) / 2, 0, 0);
        } else if (slideOffset == 1) { // expanded panel
            // Expanded, the holder is as tall as the center circle and sits with no top margin.
            relativeLayoutParams.height = (int) getResources().getDimension(R.dimen.center_circle_height_width);
            relativeLayoutParams.setMargins(0, 0, 0, 0);
        }
        // Setting the params again is what makes the height and margin changes take effect in the
        // next layout pass.
        llLightsAssistButtonsHolder.setLayoutParams(relativeLayoutParams);
    }

    @Click
    void vfLockStateClicked() {
        // A single tap on the lock flipper goes to the metric view in the center circle, not to
        // the listener; only a long press affects locking.
        vehicleDataCenterCircleMetricView.onSingleTap();
    }

    @LongClick
    void vfLockStateLongClicked() {
        // A 25 ms pulse confirms the press before the listener decides what to do; the analytics
        // event carries no parameters.
        vibrator.vibrate(25);
        listener.onLockButtonClicked();
        firebase.logEvent("lock_value_changed", null);
    }

    @Click
    void bLightsClicked() {
        listener.onLightsClicked();
    }

    @Click
    void bAssistLevelClicked() {
        listener.onAssistLevelClicked();
    }

    @Click
    void bPairVehicleClicked() {
        listener.onPairVehicleClicked();
    }

    @Click
    void bEnableBluetoothClicked() {
        listener.onEnableBluetoothClicked();
    }

    @Click
    void bRetryConnectionClicked() {
        listener.onRetryConnectionClicked();
    }

    /**
     * Unlike the other buttons, this bypasses the listener and requires the hosting Activity to be
     * a MainActivity.
     */
    @Click
    void bFindVehicleClicked() {
        ((MainActivity) getActivity()).onFindVehicleViewRequested();
    }

    @Override
    @UiThread
    public void showDeviceConnected() {
        vehicleDataCenterCircleView.showVehicleDataView();
    }

    @Override
    @UiThread
    public void showDeviceConnecting() {
        vehicleDataCenterCircleView.showVehicleConnecting();
    }

    @Override
    @UiThread
    public void showDeviceConnectionFailed() {
        vehicleDataCenterCircleView.showRetryButton();
    }

    @Override
    @UiThread
    public void showVehicleNotPaired() {
        vehicleDataCenterCircleView.showPairVehicleButton();
    }

    @Override
    @UiThread
    public void showVehiclePaired() {
        vehicleDataCenterCircleView.showVehiclePairedView();
    }

    @Override
    @UiThread
    public void showBluetoothRadioOn() {
        vehicleDataCenterCircleView.showBluetoothRadioOn();
    }

    @Override
    @UiThread
    public void showBluetoothRadioOff() {
        vehicleDataCenterCircleView.showBluetoothRadioOff();
    }

    @Override
    @UiThread
    public void showMetricValue(Metric metric, String value, String unit) {
        // Metrics with no matching view description are ignored.
        MetricViewHolder.MetricViewDescription metricViewDescription = MetricViewHolder.MetricViewDescription.getByViewTag(metric);
        if (metricViewDescription != null) {
            updateMetricViewData(value, unit, metricViewDescription);
        }
    }

    @Override
    @UiThread
    public void showAvailableMetrics(List<Metric> availableMetrics) {
        // A null list counts as empty; reported metrics keep their order and unmapped ones are
        // dropped, so two mapped metrics give 2 + distance to empty + 4 navigation and trip
        // entries + clock = 8 entries.
        ArrayList<MetricViewHolder.MetricViewDescription> availableMetricViews = new ArrayList<>();
        if (availableMetrics != null) {
            for (Metric metric : availableMetrics) {
                MetricViewHolder.MetricViewDescription metricViewDescription = MetricViewHolder.MetricViewDescription.getByViewTag(metric);

                if (metricViewDescription != null) {
                    availableMetricViews.add(metricViewDescription);
                }
            }
        }
        // distance to empty is always included
        if (!availableMetricViews.contains(MetricViewHolder.MetricViewDescription.METRIC_DISTANCE_TO_EMPTY)) {
            availableMetricViews.add(MetricViewHolder.MetricViewDescription.METRIC_DISTANCE_TO_EMPTY);
        }
        // navigation and trip metrics
        availableMetricViews.add(MetricViewHolder.MetricViewDescription.METRIC_DISTANCE_TO_DESTINATION);
        availableMetricViews.add(MetricViewHolder.MetricViewDescription.METRIC_ESTIMATED_TIME_OF_ARRIVAL);
        availableMetricViews.add(MetricViewHolder.MetricViewDescription.METRIC_TRIP_DISTANCE);
        availableMetricViews.add(MetricViewHolder.MetricViewDescription.METRIC_TRIP_DURATION);
        // clock always available
        availableMetricViews.add(MetricViewHolder.MetricViewDescription.METRIC_CLOCK);

        // The same list goes to all four displays, so each one offers the same set of metrics.
        vehicleDataCenterCircleMetricView.init(availableMetricViews);
        dataRow1.init(availableMetricViews);
        dataRow2.init(availableMetricViews);
        dataRow3.init(availableMetricViews);
    }

    @Override
    @UiThread
    public void showStateOfCharge(double stateOfCharge) {
        // The double is narrowed to float; this method does not check its range.
        socSweepingArc.setPercentage((float) stateOfCharge);
    }

    @Override
    @UiThread
    public void hideLightButton() {
        // INVISIBLE keeps the button's space, so neighbouring views don't shift when it is hidden.
        bLights.setVisibility(INVISIBLE);
    }

    @Override
    @UiThread
    public void setLightButtonDisabled() {
        // The disabled look swaps to the disabled icon, uses secondary text color and disables the
        // button so clicks no longer reach the listener; it also makes a hidden button visible
        // again.
        ivLights.setVisibility(INVISIBLE);
        ivLightsDisabled.setVisibility(VISIBLE);
        tvLights.setTextColor(Utils.getSecondaryTextColor(getContext()));
        bLights.setVisibility(VISIBLE);
        bLights.setEnabled(false);
    }

    @Override
    @UiThread
    public void setLightButtonEnabled() {
        // Reverses the disabled look and reshows the button, whether it was hidden or disabled
        // before.
        ivLights.setVisibility(VISIBLE);
        ivLightsDisabled.setVisibility(INVISIBLE);
        tvLights.setTextColor(Utils.getPrimaryTextColor(getContext()));
        bLights.setVisibility(VISIBLE);
        bLights.setEnabled(true);
    }

    @Override
    @UiThread
    public void hideAssistLevelButton() {
        bAssistLevel.setVisibility(INVISIBLE);
    }

    @Override
    @UiThread
    public void setAssistLevelButtonDisabled() {
        // Same disabled pattern as the lights button, applied to the assist-level views.
        civAssistLevel.setVisibility(INVISIBLE);
        civAssistLevelDisabled.setVisibility(VISIBLE);
        tvAssistLevel.setTextColor(Utils.getSecondaryTextColor(getContext()));
        bAssistLevel.setVisibility(VISIBLE);
        bAssistLevel.setEnabled(false);
    }

    @Override
    @UiThread
    public void setAssistLevelButtonEnabled() {
        civAssistLevel.setVisibility(VISIBLE);
        civAssistLevelDisabled.setVisibility(INVISIBLE);
        tvAssistLevel.setTextColor(Utils.getPrimaryTextColor(getContext()));
        bAssistLevel.setVisibility(VISIBLE);
        bAssistLevel.setEnabled(true);
    }

    @Override
    @UiThread
    public void showLockState() {
        // Unlike the light and assist buttons, the lock flipper uses GONE when hidden, so it gives
        // up its layout space.
        vfLockState.setVisibility(VISIBLE);
    }

    @Override
    @UiThread
    public void hideLockState() {
        vfLockState.setVisibility(GONE);
    }

    @Override
    @UiThread
    public void setLightState(String value, String icon) {
        // Both icon views get the same drawable, so switching between enabled and disabled keeps
        // the icon consistent.
        setImageViewDrawableByResId(ivLights, icon);
        setImageViewDrawableByResId(ivLightsDisabled, icon);
    }

    @Override
    @UiThread
    public void setAssistLevelState(String assistLevel, String icon) {
        setImageViewDrawableByResId(civAssistLevel, icon);
        setImageViewDrawableByResId(civAssistLevelDisabled, icon);
    }

    @Override
    @UiThread
    public void setLockState(long state) {
        // Only states 0 and 1 map to flipper children; any other value leaves the current child
        // unchanged, and a child already shown is not set again.
        if (state == 0 && vfLockState.getDisplayedChild() != 0) {
            vfLockState.setDisplayedChild(0);
        }
        else if (state ==1 && vfLockState.getDisplayedChild() != 1) {
            vfLockState.setDisplayedChild(1);
        }
    }

    @Override
    public void notifyInternetNotAvailable() {
        // Like showCloudSoc and hideCloudSoc, this has no @UiThread, so callers must already be on
        // the main thread.
        notifyLong(R.string.err_no_internet_connection);
    }

    @Override
    public void showCloudSoc(String value, String unit) {
        // Both holders show the same value and unit.
        llCloudSoc1Holder.setVisibility(VISIBLE);
        llCloudSoc2Holder.setVisibility(VISIBLE);
        tvCloudSoc1Unit.setText(unit);
        tvCloudSoc2Unit.setText(unit);
        tvCloudSoc1Value.setText(value);
        tvCloudSoc2Value.setText(value);
    }

    @Override
    public void hideCloudSoc() {
        llCloudSoc1Holder.setVisibility(GONE);
        llCloudSoc2Holder.setVisibility(GONE);
    }

    @Override
    @UiThread
    public void updateTripDuration(String tripDuration) {
        // Trip duration, ETA and clock pass an empty unit because their text already contains the
        // whole reading.
        updateMetricViewData(tripDuration, "", MetricViewHolder.MetricViewDescription.METRIC_TRIP_DURATION);
    }

    @Override
    @UiThread
    public void updateTripDistance(String value, String unitTxt) {
        updateMetricViewData(value, unitTxt, MetricViewHolder.MetricViewDescription.METRIC_TRIP_DISTANCE);
    }

    /**
     * helper method to update the value and unit text of all metric views
     */
    private void updateMetricViewData(String value, String unitTxt, MetricViewHolder.MetricViewDescription metricViewDescription) {
        // Every display receives each update, whichever metric it currently shows.
        vehicleDataCenterCircleMetricView.updateMetricView(metricViewDescription, value, unitTxt);
        dataRow1.updateMetricView(metricViewDescription, value, unitTxt);
        dataRow2.updateMetricView(metricViewDescription, value, unitTxt);
        dataRow3.updateMetricView(metricViewDescription, value, unitTxt);
    }

    @Override
    public void updateNavigationEta(String value) {
        updateMetricViewData(value, "", MetricViewHolder.MetricViewDescription.METRIC_ESTIMATED_TIME_OF_ARRIVAL);
    }

    @Override
    public void updateNavigationDistanceToEmpty(String value, String unitTxt) {
        updateMetricViewData(value, unitTxt, MetricViewHolder.MetricViewDescription.METRIC_DISTANCE_TO_DESTINATION);

    }

    @Override
    @UiThread
    public void updateClock(String clockTxt) {
        updateMetricViewData(clockTxt, "", MetricViewHolder.MetricViewDescription.METRIC_CLOCK);

    }

    /**
     * Must be called before any button handler can run.
     */
    public void setListener(VehicleDataViewListener listener) {
        this.listener = listener;
    }
}
