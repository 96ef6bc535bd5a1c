/*
 * Drives the top menu bar: it inflates the bar in a day or night theme, shows or hides two buttons
 * from the trip-recording state, and forwards taps to the host. Taps arrive through
 * TopMenuViewListener once afterViews registers this fragment on the TopMenuView, and each goes
 * unchanged to a getListener() method. Visibility changes flow from the model listeners to
 * getPresenter().
 */
package com.valberex.architecture.component.menu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.valberex.architecture.R;
import com.valberex.architecture.Utils;
import com.valberex.architecture.component.displaysettings.model.NightStateModel;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.triprecording.model.TripRecordingStateModel;
import com.valberex.architecture.view.topmenu.TopMenuView;

import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class TopMenuFragment extends BaseControllerFragment<TopMenuFragmentListener, TopMenuViewPresenter> implements TopMenuViewListener {

    @Bean
    NightStateModel nightStateModel;
    @Bean
    TripRecordingStateModel tripRecordingStateModel;

    /**
     * Hides the drawer toggle while tripRecordingStateModel reads true and shows it otherwise.
     */
    private final ObservableListener drawerToggleStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if(tripRecordingStateModel.getData()){
                getPresenter().hideDrawerToggleButton();
            } else {
                getPresenter().showDrawerToggleButton();
            }
        }
    };

    /**
     * Same rule as the drawer binder, applied to the navigation search button.
     */
    private final ObservableListener navigationSearchButtonStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if(tripRecordingStateModel.getData()){
                getPresenter().hideNavigationSearchButton();
            } else {
                getPresenter().showNavigationSearchButton();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The theme is chosen once, when the view is created, so a later nightStateModel change
        // only shows on the next onCreateView.
        LayoutInflater lf = nightStateModel.getData() ?
                LayoutInflater.from(new ContextThemeWrapper(getContext(), R.style.Theme_Valberex_Dark)) :
                LayoutInflater.from(new ContextThemeWrapper(getContext(), R.style.Theme_Valberex));
        // With a null root the container is ignored, and the layout's own root is returned with no
        // parent for its XML layout parameters.
        return lf.inflate(R.layout.view_top_menu, null);
    }

    /**
     * requireNonNull throws if getView() is still null, and the cast needs the layout root to be a
     * TopMenuView.
     */
    @AfterViews
    public void afterViews() {
        ((TopMenuView) Objects.requireNonNull(getView())).setListener(this);
    }

    @Override
    protected void bindModels() {
        // Both listeners read only tripRecordingStateModel, so that one model is all they are
        // bound to.
        bind(tripRecordingStateModel, drawerToggleStateBinder, navigationSearchButtonStateBinder);
    }

    @Override
    public void onDrawerToggleClicked() {
        getListener().onDrawerViewRequested();
    }

    @Override
    public void onNavigationSearchClicked() {
        getListener().onNavigationViewRequested();
    }

    @Override
    public void startTripRecordingService() {
        Utils.logd("KLTest startTripRecordingService");
        getListener().onStartTripRecordingRequested();
    }

    @Override
    public void stopTripRecordingService() {
        Utils.logd("KLTest stopTripRecordingService");
        getListener().onStopTripRecordingRequested();
    }
}
