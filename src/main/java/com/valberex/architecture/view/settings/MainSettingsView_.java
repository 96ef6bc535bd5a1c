/*
 * Concrete MainSettingsView that inflates view_settings_main into itself, binds the four display
 * views and the six row buttons, then calls afterViews. Create it through build. The constructor
 * registers the view with a notifier of its own. build then calls onFinishInflate, which inflates
 * once and fires onViewChanged on that notifier to do the binding.
 */
package com.valberex.architecture.view.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valberex.architecture.R;
import com.valberex.architecture.component.settings.fragment.SettingsViewListener;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class MainSettingsView_ extends MainSettingsView implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    public MainSettingsView_(Context context, SettingsViewListener listener) {
        super(context, listener);
        // Both fields are set before init_ because init_ hands onViewChangedNotifier_ to
        // OnViewChangedNotifier.replaceNotifier.
        alreadyInflated_ = false;
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public static MainSettingsView build(Context context, SettingsViewListener listener) {
        MainSettingsView_ view_ = new MainSettingsView_(context, listener);
        // A view created in code gets no framework onFinishInflate, so it is invoked here before
        // the view is returned.
        view_.onFinishInflate();
        return view_;
    }

    @Override
    public void onFinishInflate() {
        // Ensures inflation happens once even if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_settings_main, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Routes the static registration to this instance's notifier, then restores whichever
        // notifier was current so other views under construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before any listener is attached and before afterViews, which reads
        // tvVersion and toolbar. A missing id leaves the field null.
        tvLanguage = (TextView) hasViews.internalFindViewById(R.id.tvLanguage);
        tvUnits = (TextView) hasViews.internalFindViewById(R.id.tvUnits);
        tvVersion = (TextView) hasViews.internalFindViewById(R.id.tvVersion);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        View bNavigationSettings = hasViews.internalFindViewById(R.id.bNavigationSettings);
        View bProfile = hasViews.internalFindViewById(R.id.bProfile);
        View bTermsAndConditions = hasViews.internalFindViewById(R.id.bTermsAndConditions);
        View bSignOut = hasViews.internalFindViewById(R.id.bSignOut);
        View bLanguage = hasViews.internalFindViewById(R.id.bLanguage);
        View bUnits = hasViews.internalFindViewById(R.id.bUnits);
        // Each button gets a handler only if its id exists in the layout.
        if (bNavigationSettings != null) {
            bNavigationSettings.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    bNavigationSettingsClicked();
                }
            });
        }
        if (bProfile != null) {
            bProfile.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    bProfileClicked();
                }
            });
        }
        if (bTermsAndConditions != null) {
            bTermsAndConditions.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    bTermsAndConditionsClicked();
                }
            });
        }
        if (bSignOut != null) {
            bSignOut.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    bSignOutClicked();
                }
            });
        }
        if (bLanguage != null) {
            bLanguage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    bLanguageClicked();
                }
            });
        }
        if (bUnits != null) {
            bUnits.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    bUnitsClicked();
                }
            });
        }
        // Runs last so afterViews sees every field bound.
        afterViews();
    }
}
