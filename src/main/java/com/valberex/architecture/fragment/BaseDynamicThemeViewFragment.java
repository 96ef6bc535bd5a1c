/*
 * Adds night-mode theming to the container-wrapped view: the root view is built from a context
 * themed dark or light according to nightStateModel. A listener on that model rebuilds the view
 * whenever the model's value and the current theme flag disagree. onCreateView registers the
 * listener and reads the starting value, and onDestroyView unregisters it, so the listener acts
 * only while a view exists. recreateView pauses child fragments, replaces the container's single
 * child with a newly themed view, then resumes them.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.valberex.architecture.R;
import com.valberex.architecture.component.displaysettings.model.NightStateModel;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;

@EFragment
public abstract class BaseDynamicThemeViewFragment extends BaseViewFragment {

    /**
     * Kept across recreation; records which theme the current view was built with, so the listener
     * can tell whether a rebuild is needed.
     */
    @InstanceState
    boolean nightModeActive;

    @Bean
    NightStateModel nightStateModel;

    private final ObservableListener nightModeBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Acts only on a mismatch: model true with flag false enters night mode, model false
            // with flag true exits it, and a repeated notification with an unchanged value does
            // nothing.
            if (nightStateModel.getData() && !nightModeActive) {
                enterNightMode();
            } else if (!nightStateModel.getData() && nightModeActive) {
                exitNightMode();
            }
        }
    };

    protected @Nullable
    View createView(Context context) {
        return createView(nightModeActive ? new ContextThemeWrapper(getContext(), R.style.Theme_Valberex_Dark) : new ContextThemeWrapper(getContext(), R.style.Theme_Valberex));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        nightStateModel.addListener(nightModeBinder);
        // The flag is overwritten from the model here, so a saved value only matters until the
        // view is created.
        nightModeActive = nightStateModel.getData();

        View rootView = createView(nightModeActive ? new ContextThemeWrapper(getContext(), R.style.Theme_Valberex_Dark) : new ContextThemeWrapper(getContext(), R.style.Theme_Valberex));
        // A null view means no container is made, and recreateView then returns early.
        if (rootView == null) {
            return null;
        }

        viewContainer = new RelativeLayout(getContext());
        viewContainer.addView(rootView);
        return viewContainer;
    }

    private void exitNightMode() {
        // The flag is set before recreateView so the rebuilt view gets the matching theme.
        nightModeActive = false;
        recreateView();
    }

    private void enterNightMode() {
        nightModeActive = true;
        recreateView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        nightStateModel.removeListener(nightModeBinder);
    }

    public void recreateView() {
        if (viewContainer == null) {
            return;
        }

        // Child fragments are paused before their views are removed and resumed after the new view
        // is attached.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onPause();
            }
        }
        viewContainer.removeAllViews();
        viewContainer.addView(createView(nightModeActive ? new ContextThemeWrapper(getContext(), R.style.Theme_Valberex_Dark) : new ContextThemeWrapper(getContext(), R.style.Theme_Valberex)));
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onResume();
            }
        }
    }

}
