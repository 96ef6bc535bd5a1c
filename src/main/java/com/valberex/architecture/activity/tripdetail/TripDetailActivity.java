/*
 * Shows one trip, named by the tripDetailUrl extra, in a fragment. The map library must be ready
 * first. afterViews shows the fragment at once when the library is ready, or otherwise starts
 * initialization with settings built from the current night state and shows the fragment from the
 * init callback. The premium screen is stacked in the same container.
 */
package com.valberex.architecture.activity.tripdetail;

import android.annotation.SuppressLint;

import com.valberex.architecture.R;
import com.valberex.architecture.Utils;
import com.valberex.architecture.activity.main.SKMapInitSettingsBuilder;
import com.valberex.architecture.component.displaysettings.model.NightStateModel;
import com.valberex.architecture.component.premium.fragment.PremiumPurchaseFragment_;
import com.valberex.architecture.component.shared.BaseActivity;
import com.valberex.architecture.fragment.TripDetailViewFragment_;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsInitializationListener;
import com.zentatec.ngx.cache.SKTilesCacheManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Shows one trip. The trip view holds a map, so the map library is initialized first when the main
 * screen has not done it already.
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_trip_detail)
public class TripDetailActivity extends BaseActivity {

    /**
     * A fixed tag, so the trip fragment can be found again after the activity is recreated.
     */
    private static final String TRIP_DETAIL_VIEW_FRAGMENT_TAG = "com.valberex.architecture.activity.tripdetail.TripDetailActivity.TRIP_DETAIL_VIEW_FRAGMENT_TAG";

    @Bean
    NightStateModel nightStateModel;

    /**
     * Filled from the intent extra by TripDetailActivity_; it stays null when the intent does not
     * carry it.
     */
    @Extra
    String tripDetailUrl;

    @Override
    protected void afterViews() {
        super.afterViews();
        if (SKMaps.getInstance().isSKMapsInitialized()) {
            showTripDetailViewFragment();
        } else {
            // The night state is read once, here, to build the map settings. Later changes do not
            // reach this activity, because bindModels binds nothing.
            SKMaps.getInstance().initializeSKMaps(getApplication(), new SKMapsInitializationListener() {
                @Override
                public void onLibraryInitialized(final boolean successful) {
                    // The cache limit is set only after a fresh initialization. The successful
                    // flag is not checked, so the trip fragment is added even when initialization
                    // reports failure.
                    SKTilesCacheManager.getInstance().setCacheSizeLimit(Utils.mapCacheSize());
                    showTripDetailViewFragment();
                }

                @Override
                public void onLibraryAlreadyInitialized() {
                    // Another caller finished initialization first, so only the fragment is shown.
                    showTripDetailViewFragment();
                }
            }, SKMapInitSettingsBuilder.build(this, nightStateModel.getData()));
        }
    }

    private void showTripDetailViewFragment() {
        // A fragment restored with the activity is kept.
        if (getSupportFragmentManager().findFragmentByTag(TRIP_DETAIL_VIEW_FRAGMENT_TAG) != null) {
            return;
        }
        // commitAllowingStateLoss keeps the commit from throwing if the init callback arrives
        // after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction()
            .add(R.id.fragmentContainer, TripDetailViewFragment_.builder().tripDetailUrl(tripDetailUrl).build(), TRIP_DETAIL_VIEW_FRAGMENT_TAG)
            .commitAllowingStateLoss();
    }

    /**
     * Puts the premium screen over the trip. Back removes it again.
     */
    public void onPremiumPurchaseViewRequested() {
        // The premium fragment has no tag and is stacked over the trip in the same container. The
        // back stack entry with an empty name is what lets Back pop it.
        getSupportFragmentManager().beginTransaction()
            .add(R.id.fragmentContainer, PremiumPurchaseFragment_.builder().build())
            .addToBackStack("")
            .commitAllowingStateLoss();
    }

    @Override
    protected void bindModels() {
    }
}
