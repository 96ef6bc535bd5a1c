/*
 * Builds a NavigationInfoView in code and wires it up. It inflates the layout, binds each view
 * field by ID and connects the buttons and the address field to their handler methods. Five
 * display methods are re-routed so their work runs on the main thread. The constructor calls
 * init_, which registers this view with its own change notifier and injects the inflater. build
 * then calls onFinishInflate, which inflates the layout and fires the notifier. That in turn calls
 * onViewChanged, which binds everything and finally calls afterViews.
 */
package com.valberex.architecture.view.navigationinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.navigation.info.fragment.NavigationInfoViewListener;
import com.valberex.architecture.component.navigation.routecalculator.RouteDetails;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class NavigationInfoView_ extends NavigationInfoView implements HasViews, OnViewChangedListener {

    /**
     * Guards the one-time inflation, so a second onFinishInflate call does not inflate the layout
     * again or rebind the views.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NavigationInfoView_(Context context, NavigationInfoViewListener listener) {
        super(context, listener);
        init_();
    }

    /**
     * The view is created in code rather than from XML, so the framework never calls
     * onFinishInflate. build calls it itself to trigger inflation and binding.
     */
    public static NavigationInfoView build(Context context, NavigationInfoViewListener listener) {
        NavigationInfoView_ instance = new NavigationInfoView_(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating into this view must come before the notification, because onViewChanged
            // looks up child views that exist only after this call.
            inflate(getContext(), R.layout.view_navigation_info, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current so the registration on the next line lands on it. The
        // previous notifier is restored at the end so that any other view being set up keeps its
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs once the inflater is set, before any child view exists.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when its ID is missing from the layout. The button views below
        // are checked for null before use.
        addressAutocompleteProgress = hasViews.internalFindViewById(R.id.addressAutocompleteProgress);
        etAddress = hasViews.internalFindViewById(R.id.etAddress);
        vfToolbar = hasViews.internalFindViewById(R.id.vfToolbar);
        vfRouteCalculationInfo = hasViews.internalFindViewById(R.id.vfRouteCalculationInfo);
        tvAddress = hasViews.internalFindViewById(R.id.tvAddress);
        pagerIndicator = hasViews.internalFindViewById(R.id.pagerIndicator);
        pager = hasViews.internalFindViewById(R.id.pager);
        naviArrow = hasViews.internalFindViewById(R.id.naviArrow);
        routeGraphViewHolder = hasViews.internalFindViewById(R.id.routeGraphViewHolder);
        tvNavigationInfo = hasViews.internalFindViewById(R.id.tvNavigationInfo);
        navigationProgressLine = hasViews.internalFindViewById(R.id.navigationProgressLine);
        mapLocationButton = hasViews.internalFindViewById(R.id.mapLocationButton);
        View view_cancelSearchButton = hasViews.internalFindViewById(R.id.bCancelSearch);
        View view_exitNavigationButton = hasViews.internalFindViewById(R.id.bExitNavigation);
        View view_cancelRouteCalculationButton = hasViews.internalFindViewById(R.id.bCancelRouteCalculation);
        if (view_cancelSearchButton != null) {
            view_cancelSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bCancelSearchClicked();
                }
            });
        }
        if (view_exitNavigationButton != null) {
            view_exitNavigationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bExitNavigationClicked();
                }
            });
        }
        if (view_cancelRouteCalculationButton != null) {
            view_cancelRouteCalculationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bCancelRouteCalculationClicked();
                }
            });
        }
        // Returning true consumes every editor action, search or not. The handler itself filters
        // for the search action.
        if (etAddress != null) {
            etAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int keyCode, KeyEvent event) {
                    etAddress(view, keyCode);
                    return true;
                }
            });
        }
        View view_etAddress = hasViews.internalFindViewById(R.id.etAddress);
        if (view_etAddress != null) {
            ((TextView) view_etAddress).addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    etAddressTextChanged(s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Called last, because afterViews registers listeners on pager, etAddress and
        // mapLocationButton, which must already be bound.
        afterViews();
    }

    @Override
    public void hideCalculatingRouteProgress() {
        // Hands the base implementation to the main thread with no delay, so presenter code on a
        // background thread can call this. The same wrapping applies to the four overrides below.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NavigationInfoView_.super.hideCalculatingRouteProgress();
            }
        }, 0);
    }

    @Override
    public void showDestinationAddress(final String destinationAddress) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NavigationInfoView_.super.showDestinationAddress(destinationAddress);
            }
        }, 0);
    }

    @Override
    public void showRouteDetails(final List<RouteDetails> routeDetails) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NavigationInfoView_.super.showRouteDetails(routeDetails);
            }
        }, 0);
    }

    @Override
    public void setNextStreetName(final String nextStreetName) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NavigationInfoView_.super.setNextStreetName(nextStreetName);
            }
        }, 0);
    }

    @Override
    public void setPercentageToNextAdvice(final float percentageToNextAdvice) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NavigationInfoView_.super.setPercentageToNextAdvice(percentageToNextAdvice);
            }
        }, 0);
    }
}
