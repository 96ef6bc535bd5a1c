/*
 * Shows the summary of the trip being recorded and lets the user save or cancel it. Whenever
 * tripRecordingModel changes, its values are formatted with unitPrinter and pushed to the
 * presenter. Saving hands the user and the current trip to TripSavingHelper, whose callbacks hide
 * the progress and close the fragment through the listener. The view is inflated with a dark or
 * light theme, chosen from nightStateModel when the view is created.
 */
package com.valberex.architecture.component.triprecording.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.valberex.architecture.R;
import com.valberex.architecture.component.displaysettings.model.NightStateModel;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.triprecording.TripSavingHelper;
import com.valberex.architecture.component.triprecording.model.TripRecordingModel;
import com.valberex.architecture.component.user.repository.model.UserModel;
import com.valberex.architecture.view.tripsaving.TripSavingView;

import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class TripSavingFragment extends BaseControllerFragment<TripSavingFragmentListener, TripSavingViewPresenter>
        implements TripSavingViewListener {

    @Bean
    NightStateModel nightStateModel;
    @Bean
    UserModel userModel;
    @Bean
    TripSavingHelper tripSavingHelper;
    @Bean
    TripRecordingModel tripRecordingModel;

    /**
     * Speeds are cast to int before printing, so 23.8 shows as 23; distance and duration are
     * passed through as stored.
     */
    private final ObservableListener tripDataBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            getPresenter().showAverageSpeed(unitPrinter.printSpeed((int) tripRecordingModel.getData().getAvgSpeedInKmH()), unitPrinter.printSpeedUnit());
            getPresenter().showMaxSpeed(unitPrinter.printSpeed((int) tripRecordingModel.getData().getMaxSpeedInKmH()), unitPrinter.printSpeedUnit());
            getPresenter().showDistance(unitPrinter.printLongDistance(tripRecordingModel.getData().getDistanceInMeters()), unitPrinter.printLongDistanceUnit());
            getPresenter().showDuration(unitPrinter.printDuration(tripRecordingModel.getData().getDurationInMillis()));
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Prepares the model's data before inflation, so the first binding sees current values.
        tripRecordingModel.prepareData(getContext());
        LayoutInflater nightLayoutInflate = LayoutInflater.from(nightStateModel.getData() ?
                new ContextThemeWrapper(getContext(), R.style.Theme_Valberex_Dark) :
                new ContextThemeWrapper(getContext(), R.style.Theme_Valberex));
        // Inflating with a null root ignores layout_ attributes on the layout's root view; the
        // theme only changes when the fragment recreates its view.
        return nightLayoutInflate.inflate(R.layout.view_trip_saving, null);
    }

    /**
     * The inflated root must be a TripSavingView, or the cast fails.
     */
    @AfterViews
    public void afterViews() {
        ((TripSavingView) Objects.requireNonNull(getView())).setListener(this);
    }

    @Override
    protected void bindModels() {
        bind(tripRecordingModel, tripDataBinder);
    }

    @Override
    public void onCancelTripSavingClicked() {
        getListener().hideTripSavingFragment();
    }

    @Override
    public void onSaveTripClicked() {
        getPresenter().showSavingTripProgress();
        // Prepares the data again, so the trip that is saved reflects the recording at the moment
        // of the click.
        tripRecordingModel.prepareData(getContext());
        tripSavingHelper.save(userModel.getData(), tripRecordingModel.getData(), new TripSavingHelper.SaveListener() {
            @Override
            public void uploadedSuccessfully() {
                getPresenter().hideSavingTripProgress();
                getListener().hideTripSavingFragment();
            }

            @Override
            public void uploadFailedStoredLocally(RequestError originalError) {
                getPresenter().hideSavingTripProgress();
                getListener().hideTripSavingFragment();
                getPresenter().notifyTripUploadFailedSavedLocally(originalError);
            }
        });
    }
}
