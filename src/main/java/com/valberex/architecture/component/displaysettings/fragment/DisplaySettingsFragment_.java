/*
 * Concrete subclass that supplies DisplaySettingsFragment's dependencies and drives its
 * after-views hook through the fragment lifecycle. onCreate installs this instance's notifier
 * while init_ fills the fields from singletons and registers for view changes; onViewCreated later
 * fires that notifier, which lands in onViewChanged and then afterViews. contentView_ holds the
 * inflated layout from onCreateView until onDestroyView, and view lookups search only that layout.
 */
package com.valberex.architecture.component.displaysettings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.ValberexApplication_;
import com.valberex.architecture.R;
import com.valberex.architecture.component.displaysettings.model.NightModeSettingStateModel_;
import com.valberex.architecture.component.displaysettings.model.NightStateModel_;
import com.valberex.architecture.component.displaysettings.model.ScreenTimeoutSettingStateModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DisplaySettingsFragment_ extends DisplaySettingsFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must surround init_ so that the registration at the end of init_
        // attaches to this fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null between onDestroyView and the next onCreateView, since no view is held
        // then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the parent supplied no view; attachToRoot is false because
        // the fragment manager adds the view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.view_display_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        valberexApplication = ValberexApplication_.getInstance();
        // These two fields are declared in the base class; each lookup here returns a shared
        // singleton, so every instance of this fragment uses the same models.
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        nightModeSettingStateModel = NightModeSettingStateModel_.getInstance_(getActivity());
        screenTimeoutSettingStateModel = ScreenTimeoutSettingStateModel_.getInstance_(getActivity());
        nightStateModel = NightStateModel_.getInstance_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires afterViews only after super.onViewCreated, so the view that setListener is called
        // on already exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DisplaySettingsFragment> {


        @Override
        public DisplaySettingsFragment build() {
            DisplaySettingsFragment_ fragment_ = new DisplaySettingsFragment_();
            // The arguments collected by the builder travel with the new fragment through
            // setArguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
