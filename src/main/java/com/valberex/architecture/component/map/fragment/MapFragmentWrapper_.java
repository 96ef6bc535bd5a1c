/*
 * Subclass of MapFragmentWrapper that assigns its night-mode bean from the activity before the
 * parent's onCreate runs, and inflates fragment_map_wrapper when the parent supplies no view. It
 * follows the same notifier order as MapFragment_ but registers no view-changed listener of its
 * own, so the notify after onViewCreated starts no afterViews step here.
 */
package com.valberex.architecture.component.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.R;
import com.valberex.architecture.component.displaysettings.model.NightStateModel_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings({ "all", "ConstantConditions" })
public final class MapFragmentWrapper_ extends MapFragmentWrapper implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is made current only around init_ and super.onCreate and then restored,
        // which keeps each fragment's registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching; the fragment framework places the returned view in the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_map_wrapper, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned here so onActivityCreated can read the night state when it builds the map
        // library's settings.
        nightStateModel = NightStateModel_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MapFragmentWrapper> {

        @Override
        public MapFragmentWrapper build() {
            MapFragmentWrapper_ fragment_ = new MapFragmentWrapper_();
            // Arguments collected by the builder travel with the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
