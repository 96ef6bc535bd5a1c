/*
 * Concrete settings fragment that supplies the injected dependencies and view lookups the base
 * fragment relies on. onCreate fills every injected field with shared instances, taking the host
 * activity as context, before the base onCreate runs. A per-fragment notifier collects view-bound
 * callbacks and fires them once the view exists. The root view is held only between onCreateView
 * and onDestroyView. Instances come from builder(), which also sets the arguments bundle.
 */
package com.valberex.architecture.component.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.network.CacheStorage_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.settings.ValberexUserSettingsComponent_;
import com.valberex.architecture.component.settings.model.UserUnitsModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.support.model.FaqModel_;
import com.valberex.architecture.component.triprecording.TripSavingHelper_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.architecture.component.user.repository.model.UserLanguageModel_;
import com.valberex.architecture.component.user.repository.model.UserModel_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment_
        extends SettingsFragment
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this fragment's notifier in place during injection and super.onCreate, anything
        // registered then attaches here. The caller's notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection has to come before super.onCreate, so the base class already has its models
        // and helpers while it creates itself.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // The host activity is the context for every lookup. The settings component's factory
        // keeps only the application context taken from it.
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        settingsComponent = ValberexUserSettingsComponent_.getInstance_(getActivity());
        userLanguageModel = UserLanguageModel_.getInstance_(getActivity());
        userUnitsModel = UserUnitsModel_.getInstance_(getActivity());
        userModel = UserModel_.getInstance_(getActivity());
        sessionModel = SessionModel_.getInstance_(getActivity());
        volleyHandler = VolleyHandler_.getInstance_(getActivity());
        headerHelper = HeaderHelper_.getInstance_(getActivity());
        cacheStorage = CacheStorage_.getInstance_(getActivity());
        faqModel = FaqModel_.getInstance_(getActivity());
        tripSavingHelper = TripSavingHelper_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views exist only after super.onViewCreated, so the collected callbacks are notified at
        // this point.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes internalFindViewById return null for a destroyed layout and
        // lets its views be freed.
        contentView_ = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView. The cast is unchecked, so a
        // wrong T fails with ClassCastException where the caller uses the result.
        return (T) (contentView_ == null ? null : contentView_.findViewById(id));
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SettingsFragment> {

        @Override
        public SettingsFragment build() {
            // Building this subclass, not the base class, ensures the injection in onCreate takes
            // place. args is the bundle assembled by the builder chain.
            SettingsFragment_ fragment_ = new SettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

}
