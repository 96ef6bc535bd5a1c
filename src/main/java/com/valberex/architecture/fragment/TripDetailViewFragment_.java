/*
 * Subclass that the builder creates for the trip screen. On creation it copies the tripDetailUrl
 * argument into the inherited field, then lets the parent onCreate build or reuse the controller.
 * It also tracks the content view and notifies view listeners once the view exists. Its builder
 * stores the URL in the bundle that build() attaches.
 */
package com.valberex.architecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
public final class TripDetailViewFragment_
    extends TripDetailViewFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    public static final String TRIP_DETAIL_URL_ARG = "tripDetailUrl";

    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        // Order matters here. init_ has already set tripDetailUrl, which createMainFragment
        // (called from the parent onCreate) passes on; swapping the two calls would hand the
        // controller null.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the view returned by the parent so internalFindViewById can search it until
        // onDestroyView clears it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TripDetailViewFragment_.FragmentBuilder_ builder() {
        return new TripDetailViewFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // With no key the field stays null, and the controller is built with a null URL.
            if (args_.containsKey("tripDetailUrl")) {
                tripDetailUrl = args_.getString("tripDetailUrl");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TripDetailViewFragment_.FragmentBuilder_ , TripDetailViewFragment>
    {


        public TripDetailViewFragment_.FragmentBuilder_ tripDetailUrl(String tripDetailUrl) {
            // Written under the same key that TRIP_DETAIL_URL_ARG names and that injection reads.
            args.putString("tripDetailUrl", tripDetailUrl);
            return this;
        }

        @Override
        public TripDetailViewFragment build() {
            TripDetailViewFragment_ fragment_ = new TripDetailViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
