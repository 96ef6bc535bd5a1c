/*
 * Hosts the main screen, which holds a sliding panel over the map, a side drawer and overlay
 * fragments, and receives the requests of many child fragments. Models bound in bindModels lock
 * the drawer, set the keep-screen-on window flag and send the user to the welcome screen when no
 * user data is present. Those bindings are created again, and every listener notified, on each
 * resume. Navigation and trip recording run as services, and their info and saving fragments are
 * added and removed by tag. While the trip saving fragment slides in, the shared touchesDisabled
 * flag makes dispatchTouchEvent swallow all input until the panel is expanded.
 */
package com.valberex.architecture.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.valberex.architecture.R;
import com.valberex.architecture.activity.dfu.DfuActivity_;
import com.valberex.architecture.activity.tripdetail.TripDetailActivity_;
import com.valberex.architecture.activity.vehiclepairing.VehiclePairingActivity_;
import com.valberex.architecture.activity.welcome.WelcomeActivity_;
import com.valberex.architecture.component.displaysettings.model.ScreenTimeoutSettingStateModel;
import com.valberex.architecture.component.events.fragment.EventsFragmentListener;
import com.valberex.architecture.component.insurance.fragment.InsuranceFragment;
import com.valberex.architecture.component.insurance.fragment.InsuranceFragmentListener;
import com.valberex.architecture.component.insurance.fragment.InsuranceFragment_;
import com.valberex.architecture.component.map.fragment.MapFragment;
import com.valberex.architecture.component.map.fragment.MapFragmentListener;
import com.valberex.architecture.component.menu.fragment.TopMenuFragment;
import com.valberex.architecture.component.menu.fragment.TopMenuFragmentListener;
import com.valberex.architecture.component.menu.fragment.UserMenuFragmentListener;
import com.valberex.architecture.component.navigation.info.fragment.NavigationInfoFragmentListener;
import com.valberex.architecture.component.navigation.model.NavigationStateModel;
import com.valberex.architecture.component.premium.fragment.PremiumPurchaseFragment;
import com.valberex.architecture.component.premium.fragment.PremiumPurchaseFragment_;
import com.valberex.architecture.component.settings.fragment.SettingsFragmentListener;
import com.valberex.architecture.component.shared.BaseActivity;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.support.fragment.FaqDetailFragmentListener;
import com.valberex.architecture.component.support.fragment.SupportFragment;
import com.valberex.architecture.component.support.fragment.SupportFragmentListener;
import com.valberex.architecture.component.support.fragment.SupportFragment_;
import com.valberex.architecture.component.triprecording.fragment.TripSavingFragmentListener;
import com.valberex.architecture.component.triprecording.fragment.TripSavingFragment_;
import com.valberex.architecture.component.triprecording.model.TripRecordingStateModel;
import com.valberex.architecture.component.user.ValberexUserComponent;
import com.valberex.architecture.component.user.ReauthenticationFailedHandler;
import com.valberex.architecture.component.user.repository.model.UserLanguageModel;
import com.valberex.architecture.component.user.repository.model.UserModel;
import com.valberex.architecture.component.vehicle.domain.VehicleUpdateInfo;
import com.valberex.architecture.component.vehicle.fragment.VehicleDataFragmentListener;
import com.valberex.architecture.component.vehicle.fragment.info.VehicleInfoFeatureFragmentListener;
import com.valberex.architecture.fragment.BaseViewFragment;
import com.valberex.architecture.fragment.NavigationInfoViewFragment_;
import com.valberex.architecture.fragment.SettingsViewFragment;
import com.valberex.architecture.fragment.SettingsViewFragment_;
import com.valberex.architecture.fragment.SocialViewFragment;
import com.valberex.architecture.fragment.SocialViewFragment_;
import com.valberex.architecture.fragment.vehicle.VehicleFragment;
import com.valberex.architecture.fragment.vehicle.VehicleFragment_;
import com.valberex.architecture.service.NavigationViewService_;
import com.valberex.architecture.service.TripRecordingViewService_;
import com.valberex.architecture.view.BaseView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zentatec.ngx.SKMaps;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Locale;
import java.util.Objects;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.builder.FragmentBuilder;

@SuppressLint("Registered")
@EActivity
public class MainActivity extends BaseActivity implements MapFragmentListener, NavigationInfoFragmentListener,
    TripSavingFragmentListener, UserMenuFragmentListener, SettingsFragmentListener, VehicleDataFragmentListener,
    EventsFragmentListener, SupportFragmentListener, FaqDetailFragmentListener, TopMenuFragmentListener,
    ReauthenticationFailedHandler, VehicleInfoFeatureFragmentListener, InsuranceFragmentListener {

    /**
     * Tag of the navigation info fragment, used both when adding it and when looking it up or
     * removing it, so each use must share this constant.
     */
    private final static String NAVIGATION_INFO_VIEW_FRAGMENT_TAG = "com.valberex.architecture.activity.main.MainActivity.NAVIGATION_INFO_FRAGMENT";
    /**
     * Tag of the trip saving fragment; hideTripSavingFragment finds it by this tag and throws from
     * requireNonNull if it is no longer attached when the delayed removal runs.
     */
    private final static String TRIP_SAVING_VIEW_FRAGMENT_TAG = "com.valberex.architecture.activity.main.MainActivity.TRIP_SAVING_VIEW_FRAGMENT_TAG";

    /**
     * True only from showTripSavingFragment until the panel is expanded, and only when the saving
     * container was visible; while it is set, dispatchTouchEvent consumes every touch.
     */
    private boolean touchesDisabled;

    @Bean
    DashFragmentAnimator dashFragmentAnimator;
    @Bean
    NavigationStateModel navigationStateModel;
    @Bean
    UserModel userModel;
    @Bean
    UserLanguageModel userLanguageModel;
    @Bean
    TripRecordingStateModel tripRecordingStateModel;
    @Bean
    ScreenTimeoutSettingStateModel screenTimeoutSettingStateModel;
    /**
     * Overlay fragments it shows are looked up elsewhere in this class by the string tag ending in
     * OVERLAY_FRAGMENT_TAG.
     */
    @Bean
    OverlayFragmentManager overlayFragmentManager;

    @ViewById
    MainActivityDrawer drawerLayout;
    /**
     * Hidden while the navigation info fragment is on screen and shown again when that fragment is
     * removed.
     */
    @FragmentById
    TopMenuFragment topMenuViewFragment;

    @Bean
    ValberexUserComponent valberexUserComponent;

    @ViewById
    SlidingUpPanelLayout slidingUpPanelLayout;

    /**
     * Read once in afterViews to open the social overlay at launch; URLs arriving while the
     * activity already exists come through onNewIntent instead.
     */
    @Extra
    String messageDetailUrl;

    /**
     * Used only for logEvent calls, always with null parameters.
     */
    private FirebaseAnalytics firebase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.firebase = FirebaseAnalytics.getInstance(this);
        // The locale is applied before super.onCreate and setContentView, so resources resolved
        // while inflating activity_main use the user's chosen language.
        setLocaleFromUserLanguageModel();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        // Registers this activity so a failed re-authentication reaches
        // handleReAuthenticationFailed.
        valberexUserComponent.setReauthenticationFailedHandler(this);
    }

    /**
     * Does nothing when no language is stored; otherwise builds a Locale from the stored language
     * string and writes it into the app resources' configuration.
     */
    private void setLocaleFromUserLanguageModel() {
        if (!userLanguageModel.isDataAvailable()) {
            return;
        }

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = new Locale(userLanguageModel.getData());
        resources.updateConfiguration(config, dm);
    }

    @Override
    protected void bindModels() {
        // A binder runs again when any model in its array changes. keepScreenOnBinder lists the
        // navigation and recording models because its WHEN_NAVIGATING case reads them.
        bind(new Observable[]{navigationStateModel, tripRecordingStateModel}, drawerStateBinder);
        bind(userModel, userViewBinder);
        bind(new Observable[]{navigationStateModel, tripRecordingStateModel, screenTimeoutSettingStateModel}, keepScreenOnBinder);
    }

    /**
     * ALWAYS keeps the screen on and WHEN_NAVIGATING defers to the activity state. Any other
     * value, null included, falls to the else branch and clears the flag.
     */
    private final ObservableListener keepScreenOnBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (screenTimeoutSettingStateModel.getData() == ScreenTimeoutSettingStateModel.State.ALWAYS) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (screenTimeoutSettingStateModel.getData() == ScreenTimeoutSettingStateModel.State.WHEN_NAVIGATING) {
                setScreenTimeoutBasedOnNavigationState();
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    };

    /**
     * Keeps the screen on while either navigation or trip recording is active; for example,
     * navigation off and recording on still adds the flag.
     */
    private void setScreenTimeoutBasedOnNavigationState() {
        if (navigationStateModel.getData() || tripRecordingStateModel.getData()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * A null user, such as after userModel.clear in the re-authentication dialog, sends the app to
     * the welcome screen.
     */
    private final ObservableListener userViewBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (userModel.getData() == null) {
                startWelcomeActivity();
            }
        }
    };

    @Override
    protected void afterViews() {
        // When launched with a message detail URL, the social overlay opens directly on that
        // message.
        if (messageDetailUrl != null) {
            overlayFragmentManager.show(SocialViewFragment.class, SocialViewFragment_.builder().messageDetailsUrl(messageDetailUrl));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bindings are created on each resume and all listeners are notified at once, so the
        // drawer lock, screen flag and user check catch up with any model changes made while the
        // activity was paused.
        simpleModelListenerBinder.createAllBindings();
        simpleModelListenerBinder.notifyAllListeners();
    }

    private void startWelcomeActivity() {
        WelcomeActivity_.intent(this).start();
        // Finishing keeps the back button from returning to the main screen without a user.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the map engine's shared instance once this activity is destroyed.
        SKMaps.getInstance().destroySKMaps();
    }

    /**
     * Locks the drawer closed while navigation or trip recording is active and unlocks it once
     * both are off.
     */
    private final ObservableListener drawerStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (navigationStateModel.getData() || tripRecordingStateModel.getData()) {
                drawerLayout.disableDrawer();
            } else {
                drawerLayout.enableDrawer();
            }
        }
    };

    /**
     * Offers the back press to each attached top-level fragment in list order, and the first that
     * returns true consumes it. Otherwise the panel may be collapsed, and only then does the
     * default behaviour run.
     */
    @Override
    public void onBackPressed() {
        boolean backPressHandledByFragment = false;
        if (getSupportFragmentManager() != null) {
            getSupportFragmentManager().getFragments();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseViewFragment && ((BaseViewFragment) fragment).onBackPressed()) {
                    backPressHandledByFragment = true;
                    break;
                }

                if (fragment instanceof BaseControllerFragment && ((BaseControllerFragment) fragment).onBackPressed()) {
                    backPressHandledByFragment = true;
                    break;
                }
            }
        }

        if (backPressHandledByFragment) {
            return;
        }
        // With no overlay and the dashboard panel expanded, back collapses the panel to the map
        // instead of leaving. While the trip saving fragment has panel touch disabled, back falls
        // through to the default handling.
        if (!overlayFragmentManager.fragmentIsShown() && slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED && slidingUpPanelLayout.isTouchEnabled()) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a notification opened while this activity already exists, where afterViews does
        // not run again.
        if (intent.hasExtra("messageDetailUrl")) {
            showMessageDetailsFromNotification(intent.getStringExtra("messageDetailUrl"));
        }
    }

    /**
     * Reuses the social overlay when it is already shown, so its detail view is opened in place.
     * Any other overlay, or none, is replaced by a new social overlay that carries the URL.
     */
    private void showMessageDetailsFromNotification(String messageDetailsUrl) {
        Fragment overlayFragment = getSupportFragmentManager().findFragmentByTag(
            "com.valberex.architecture.activity.main.OverlayFragmentManager.OVERLAY_FRAGMENT_TAG");

        if (overlayFragment instanceof SocialViewFragment) {
            ((SocialViewFragment) overlayFragment).showMessageDetailsViewFragment(messageDetailsUrl);
        } else {
            overlayFragmentManager.show(SocialViewFragment.class, SocialViewFragment_.builder().messageDetailsUrl(messageDetailsUrl));
        }
    }

    @Override
    public void hideTripSavingFragment() {
        MainActivity context = this;
        // Collapses the panel and gives touch back to it before removal, so the fragment stays
        // visible while the panel slides down.
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        slidingUpPanelLayout.setTouchEnabled(true);
        // Removal waits 400 ms for the collapse. commitAllowingStateLoss lets it run even if state
        // has been saved by then. If the fragment is already gone, requireNonNull throws inside
        // the posted runnable.
        new Handler().postDelayed(() -> context.getSupportFragmentManager().beginTransaction()
            .remove(Objects.requireNonNull(context.getSupportFragmentManager().findFragmentByTag(TRIP_SAVING_VIEW_FRAGMENT_TAG)))
            .commitAllowingStateLoss(), 400L);
    }

    /**
     * Adds the navigation info fragment for the given destination (null when opened from the
     * menu), hides the top menu in the same transaction and locks the drawer.
     */
    private void showNavigationInfoFragment(LatLng destinationLatLng) {
        getSupportFragmentManager().beginTransaction()
            .add(R.id.navigationInfoFragmentContainer, NavigationInfoViewFragment_.builder().destinationLatLng(destinationLatLng).build(),
                NAVIGATION_INFO_VIEW_FRAGMENT_TAG)
            .hide(topMenuViewFragment)
            .commitAllowingStateLoss();

        drawerLayout.disableDrawer();
    }

    @Override
    public void onLocationSelectedOnMap(LatLng destinationLatLng) {
        firebase.logEvent("set_destination_on_map", null);
        //remove previous instance
        if (getSupportFragmentManager().findFragmentByTag(NAVIGATION_INFO_VIEW_FRAGMENT_TAG) != null) {
            // Any existing info fragment is removed first, so only one fragment holds the tag.
            // That removal also shows the top menu and unlocks the drawer, and
            // showNavigationInfoFragment then hides and locks them again.
            hideNavigationInfoFragment();
        }
        showNavigationInfoFragment(destinationLatLng);
    }

    /**
     * Reverses showNavigationInfoFragment and shows the dash that onRouteCalculationComplete hid.
     * If no fragment holds the tag, requireNonNull throws.
     */
    @Override
    public void hideNavigationInfoFragment() {
        getSupportFragmentManager().beginTransaction()
            .remove(Objects.requireNonNull(getSupportFragmentManager().findFragmentByTag(NAVIGATION_INFO_VIEW_FRAGMENT_TAG)))
            .show(topMenuViewFragment)
            .commitAllowingStateLoss();

        drawerLayout.enableDrawer();
        dashFragmentAnimator.show();
    }

    @Override
    public void onRouteCalculationComplete() {
        // The dash stays hidden from route calculation until navigation starts or the info
        // fragment is removed.
        dashFragmentAnimator.hide();
    }

    @Override
    public void onNavigationStarted() {
        firebase.logEvent("start_navigation", null);
        NavigationViewService_.intent(MainActivity.this).start();
        dashFragmentAnimator.show();
        // A trip started with navigation records without its own notification, unlike
        // onStartTripRecordingRequested, which passes true.
        startTripRecordingService(false);
    }

    @Override
    public void onStopNavigationRequested() {
        NavigationViewService_.intent(MainActivity.this).stop();
        hideNavigationInfoFragment();
        // Stopping navigation also stops recording, which in turn brings up the trip saving
        // fragment.
        onStopTripRecordingRequested();
    }

    @Override
    public void onDashboardViewRequested() {
        MainActivity context = this;
        overlayFragmentManager.hide();
        // The panel is expanded in the drawer-closed callback, so it changes only after the drawer
        // has finished closing.
        drawerLayout.closeDrawerWithListener(() -> context.slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED));
    }

    @Override
    public void onMapViewRequested() {
        MainActivity context = this;
        overlayFragmentManager.hide();
        // Same as onDashboardViewRequested, but the panel is collapsed to reveal the map.
        drawerLayout.closeDrawerWithListener(() -> context.slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));
    }

    @Override
    public void onEventsViewRequested() {
        closeDrawerAndShowFragment(SocialViewFragment.class, SocialViewFragment_.builder());
    }

    @Override
    public void onSupportViewRequested() {
        closeDrawerAndShowFragment(SupportFragment.class, SupportFragment_.builder());
    }

    @Override
    public void onSettingsViewRequested() {
        closeDrawerAndShowFragment(SettingsViewFragment.class, SettingsViewFragment_.builder());
    }

    @Override
    public void onVehicleViewRequested() {
        closeDrawerAndShowFragment(VehicleFragment.class, VehicleFragment_.builder());
    }

    @Override
    public void onMenuPremiumPurchaseViewRequested() {
        closeDrawerAndShowFragment(PremiumPurchaseFragment.class,
            PremiumPurchaseFragment_.builder());
    }

    /**
     * Shows the premium overlay at once, without waiting for the drawer, for callers outside the
     * drawer menu.
     */
    public void onPremiumPurchaseViewRequested() {
        overlayFragmentManager.show(PremiumPurchaseFragment.class, PremiumPurchaseFragment_.builder());
    }

    /**
     * Shared by the drawer menu handlers: the overlay is built and shown only after the drawer
     * reports it has closed.
     */
    public void closeDrawerAndShowFragment(final Class<?> fragmentClass, final FragmentBuilder fragmentBuilder) {
        MainActivity context = this;
        drawerLayout.closeDrawerWithListener(() -> context.overlayFragmentManager.show(fragmentClass, fragmentBuilder));
    }

    @Override
    public void onFindVehicleViewRequested() {
        // Returns early when there is no user data or the user has no vehicle, so the drawer stays
        // as it is.
        if (!userModel.isDataAvailable() || userModel.getData().getVehicle() == null) {
            return;
        }

        // Closes the drawer with no callback, so the map search below runs straight away.
        drawerLayout.closeDrawerWithListener(null);
        MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag(
            "com.valberex.architecture.activity.main.MainActivity.MAP_FRAGMENT");
        if (mapFragment == null) {
            // the map fragment may be nested inside another fragment
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                mapFragment = (MapFragment) fragment.getChildFragmentManager().findFragmentByTag(
                    "com.valberex.architecture.activity.main.MainActivity.MAP_FRAGMENT");
                if (mapFragment != null) {
                    break;
                }
            }
        }

        if (mapFragment != null) {
            mapFragment.showVehicleLocation();
        }
    }

    @Override
    public void onInsuranceViewRequested() {
        closeDrawerAndShowFragment(InsuranceFragment.class, InsuranceFragment_.builder());
    }

    /**
     * Assumes the current overlay is the settings fragment. A different overlay type throws
     * ClassCastException, which is caught and printed. No overlay makes requireNonNull throw
     * NullPointerException, which this catch does not handle.
     */
    @Override
    public void onUserProfileSettingsViewRequested() {
        try {
            ((SettingsViewFragment) Objects.requireNonNull(getSupportFragmentManager().findFragmentByTag(
                "com.valberex.architecture.activity.main.OverlayFragmentManager.OVERLAY_FRAGMENT_TAG"))).showUserProfileSettingsViewFragment();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup and exception handling as onUserProfileSettingsViewRequested, but it opens the
     * navigation settings.
     */
    @Override
    public void onNavigationSettingsViewRequested() {
        try {
            ((SettingsViewFragment) Objects.requireNonNull(getSupportFragmentManager().findFragmentByTag(
                "com.valberex.architecture.activity.main.OverlayFragmentManager.OVERLAY_FRAGMENT_TAG"))).showNavigationSettingsViewFragment();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPairVehicleClicked() {
        VehiclePairingActivity_.intent(this).start();
    }

    /**
     * Expects the social overlay to be current; the same ClassCastException and
     * NullPointerException behaviour applies as in the settings handlers.
     */
    @Override
    public void onMessageDetailsViewRequested(String messageDetailsUrl) {
        try {
            ((SocialViewFragment) Objects.requireNonNull(getSupportFragmentManager().findFragmentByTag(
                "com.valberex.architecture.activity.main.OverlayFragmentManager.OVERLAY_FRAGMENT_TAG"))).showMessageDetailsViewFragment(messageDetailsUrl);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTripDetailsViewRequested(String tripDetailsUrl) {
        TripDetailActivity_.intent(this).tripDetailUrl(tripDetailsUrl).start();
        // Passing zeros opens the trip detail activity without a transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Passes the position on to the current social overlay's friends view, with the same cast
     * handling as the other overlay lookups.
     */
    @Override
    public void onFriendsViewRequested(int position) {
        try {
            ((SocialViewFragment) Objects.requireNonNull(getSupportFragmentManager().findFragmentByTag(
                "com.valberex.architecture.activity.main.OverlayFragmentManager.OVERLAY_FRAGMENT_TAG"))).showFriendsFragment(position);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the position on to the current social overlay's connect view, again with the same
     * cast handling.
     */
    @Override
    public void onConnectFacebookViewRequested(int position) {
        try {
            ((SocialViewFragment) Objects.requireNonNull(getSupportFragmentManager().findFragmentByTag(
                "com.valberex.architecture.activity.main.OverlayFragmentManager.OVERLAY_FRAGMENT_TAG"))).showConnectFacebookFragment(position);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the trip saving fragment and blocks panel dragging. Touches are blocked until the panel
     * reaches EXPANDED, whether that is reported by the slide listener or seen by the delayed
     * check.
     */
    private void showTripSavingFragment() {
        getSupportFragmentManager().beginTransaction()
            .add(R.id.tripSavingFragmentContainer, TripSavingFragment_.builder().build(), TRIP_SAVING_VIEW_FRAGMENT_TAG)
            .commitAllowingStateLoss();
        slidingUpPanelLayout.setTouchEnabled(false);

        // If the saving container is not visible, touchesDisabled stays false and input is never
        // blocked.
        if (findViewById(R.id.tripSavingFragmentContainer).getVisibility() == View.VISIBLE) {
            touchesDisabled = true;
        }

        // touches stay blocked until the panel has fully expanded
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Intermediate states such as dragging are ignored; only reaching EXPANDED
                // releases touches.
                if (!newState.equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                    return;
                }
                touchesDisabled = false;
                // The listener removes itself, so later expansions of the panel do not change the
                // flag.
                slidingUpPanelLayout.removePanelSlideListener(this);
            }
        });

        MainActivity context = this;
        new Handler().postDelayed(() -> {
            // An already expanded panel reports no state change, so touches are released here.
            if (context.slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                context.touchesDisabled = false;
            }
            context.slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }, 400);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks every touch as handled, so no view in the window receives it while
        // the flag is set.
        if (touchesDisabled) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDrawerViewRequested() {
        // The drawer decides for itself whether opening is allowed while it is disabled.
        drawerLayout.toggleDrawerState();
    }

    @Override
    public void onNavigationViewRequested() {
        // A null destination opens the navigation info fragment with no chosen point.
        showNavigationInfoFragment(null);
    }

    @Override
    public void onStartTripRecordingRequested() {
        firebase.logEvent("start_trip_recording", null);
        startTripRecordingService(true);
    }

    private void startTripRecordingService(boolean startWithNotification) {
        // The boolean extra tells the recording service whether to show its notification.
        TripRecordingViewService_.intent(MainActivity.this)
            .extra("com.valberex.architecture.service.TripRecordingViewService.EXTRA_SHOW_NOTIFICATION", startWithNotification).start();
    }

    @Override
    public void onStopTripRecordingRequested() {
        TripRecordingViewService_.intent(MainActivity.this).stop();
        // The recording service is stopped before the saving fragment appears and its panel
        // expands.
        showTripSavingFragment();
    }

    @Override
    public void handleReAuthenticationFailed() {
        MainActivity context = this;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.text_re_authentication_failed);
        // OK clears the user model, which fires userViewBinder and leads to the welcome screen.
        // Cancel leaves the session as it is.
        alertDialogBuilder.setPositiveButton(R.string.btn_ok, (dialog, which) -> context.userModel.clear());
        alertDialogBuilder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
        });

        BaseView.styleAndShowDialog(this, alertDialogBuilder, getString(R.string.title_authentication_failed));
    }

    @Override
    public void onVehicleUnpaired() {
        // Pops the top entry of the fragment back stack; if the stack is empty, nothing changes.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onFirmwareUpdateRequested(VehicleUpdateInfo vehicleUpdateInfo) {
        // Hands the vehicle update info to the firmware update activity.
        DfuActivity_.intent(this).vehicleUpdateInfo(vehicleUpdateInfo).start();
    }

}
