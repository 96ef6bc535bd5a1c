/*
 * Shows one trip. The tripDetailUrl argument is passed on to a new TripDetailFragment controller,
 * and TripDetailView is built around whichever controller SimpleViewFragment holds.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.view.View;

import com.valberex.architecture.component.events.trip.fragment.TripDetailFragment;
import com.valberex.architecture.component.events.trip.fragment.TripDetailFragment_;
import com.valberex.architecture.view.tripdetail.TripDetailView_;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class TripDetailViewFragment extends SimpleViewFragment<TripDetailFragment> {

    private static final String TRIP_DETAIL_FRAGMENT_TAG = "com.valberex.architecture.fragment.TripDetailViewFragment.TRIP_DETAIL_FRAGMENT_TAG";

    @FragmentArg
    String tripDetailUrl;

    @Override
    protected TripDetailFragment createMainFragment() {
        // Called only when no controller exists under the tag. A restored controller keeps its own
        // arguments, so the URL here matters only on first creation.
        return TripDetailFragment_.builder().tripDetailUrl(tripDetailUrl).build();
    }

    @Override
    protected View createView(Context context) {
        return TripDetailView_.build(getContext(), fragment);
    }

    @Override
    protected String getMainFragmentTag() {
        return TRIP_DETAIL_FRAGMENT_TAG;
    }

}
