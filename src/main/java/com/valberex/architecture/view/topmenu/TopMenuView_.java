/*
 * Subclass of TopMenuView that binds its @ViewById fields and click handlers once the view's
 * children exist. The constructor registers this object with a private OnViewChangedNotifier.
 * onFinishInflate fires that notifier once, whether the layout inflater calls it or build does for
 * views made in code. The notifier then runs onViewChanged, which looks up the four children,
 * attaches the two click listeners and finally calls afterViews.
 */
package com.valberex.architecture.view.topmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valberex.architecture.R;
import com.valberex.architecture.component.map.widget.MapLocationButton;
import com.valberex.architecture.component.triprecording.widget.TripRecordingButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopMenuView_
    extends TopMenuView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate from binding the views and calling afterViews again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TopMenuView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static TopMenuView build(Context context, AttributeSet attrs) {
        TopMenuView_ instance = new TopMenuView_(context, attrs);
        // A view created in code is never inflated, so onFinishInflate is called by hand to bind
        // its children and run afterViews.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped in only for the registration and afterInject, then the
        // previous one is restored, so other views register with their own notifiers.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type shows up only as a ClassCastException where the
        // result is assigned.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tripRecordingButton = hasViews.internalFindViewById(R.id.tripRecordingButton);
        mapLocationButton = hasViews.internalFindViewById(R.id.mapLocationButton);
        bNavigationSearch = hasViews.internalFindViewById(R.id.bNavigationSearch);
        bDrawerToggle = hasViews.internalFindViewById(R.id.bDrawerToggle);
        {
            View view = bDrawerToggle;
            // The null check skips wiring when the layout has no view with that id; the matching
            // click method is then never called.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        bDrawerToggleClicked();
                    }

                });
            }
        }
        {
            View view = bNavigationSearch;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        bNavigationSearchClicked();
                    }

                });
            }
        }
        // Called last so that TopMenuView.afterViews sees all four fields set and can init the
        // buttons.
        afterViews();
    }

}
