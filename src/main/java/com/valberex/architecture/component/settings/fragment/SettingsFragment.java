/*
 * Settings screen controller that turns clicks reported by the view into presenter updates,
 * navigation requests to the host, and changes to the stored unit and language models. It watches
 * the unit and language models, so the presenter redraws the current choice whenever either one
 * changes. It offers the supported values held by the settings component. After a new choice is
 * saved, it restarts the main activity.
 */
package com.valberex.architecture.component.settings.fragment;

import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.network.CacheStorage;
import com.valberex.architecture.component.network.network.DeleteRequest;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.settings.ValberexUserSettingsComponent;
import com.valberex.architecture.component.settings.model.UserUnitsModel;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.support.model.FaqModel;
import com.valberex.architecture.component.triprecording.TripSavingHelper;
import com.valberex.architecture.component.user.repository.model.SessionModel;
import com.valberex.architecture.component.user.repository.model.UserLanguageModel;
import com.valberex.architecture.component.user.repository.model.UserModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class SettingsFragment extends BaseControllerFragment<SettingsFragmentListener, SettingsViewPresenter> implements SettingsViewListener {

    @Bean
    ValberexUserSettingsComponent settingsComponent;

    @Bean
    UserModel userModel;
    @Bean
    UserUnitsModel userUnitsModel;
    @Bean
    UserLanguageModel userLanguageModel;
    @Bean
    VolleyHandler volleyHandler;
    @Bean
    HeaderHelper headerHelper;
    @Bean
    SessionModel sessionModel;
    @Bean
    CacheStorage cacheStorage;
    @Bean
    FaqModel faqModel;
    @Bean
    TripSavingHelper tripSavingHelper;

    /**
     * Runs on each change to the units model and hands the presenter the current value, which may
     * be null.
     */
    private final ObservableListener userUnitsBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            getPresenter().showPreferredUnits(userUnitsModel.getData());
        }
    };

    private final ObservableListener userLanguageBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            getPresenter().showPreferredLanguage(userLanguageModel.getData());
        }
    };

    /**
     * Registers both listeners through the base class, tying the displayed units and language to
     * their models.
     */
    @Override
    protected void bindModels() {
        bind(userUnitsModel, userUnitsBinder);
        bind(userLanguageModel, userLanguageBinder);
    }

    @Override
    public void onProfileClicked() {
        getListener().onUserProfileSettingsViewRequested();
    }

    @Override
    public void onSignOutClicked() {
        // With no session stored there is nothing to delete on the server, so the user is cleared
        // at once and no progress is shown.
        if (!sessionModel.isDataAvailable()) {
            userModel.clear();
            return;
        }

        final SettingsFragment settingsFragment = SettingsFragment.this;

        settingsFragment.getPresenter().showSignOutProgress();
        // The local user is cleared whether or not the session deletion succeeds
        volleyHandler.getRequestQueue().add(new DeleteRequest(sessionModel.getSelfLink(), headerHelper.getHeaders(), response -> {
            settingsFragment.getPresenter().hideSignOutProgress();
            // Deleting saved trips runs on the io scheduler and is not awaited, so userModel.clear
            // below can run before the deletion finishes.
            Observable.just(1)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            settingsFragment.tripSavingHelper.deleteAll();
                        }
                    });
            settingsFragment.userModel.clear();
        }, (error, responseError) -> {
            // On failure the progress is hidden and the user cleared, but saved trips are left in
            // place.
            settingsFragment.getPresenter().hideSignOutProgress();
            settingsFragment.userModel.clear();
        }));
    }

    @Override
    public void onTermsAndConditionsClicked() {
        getPresenter().showTermsAndConditionsDialog();
    }

    @Override
    public void onNavigationSettingsClicked(){
        getListener().onNavigationSettingsViewRequested();
    }

    @Override
    public void onLanguageClicked() {
        // Either argument can be null: the language if none is stored, and the array if
        // setSupportedLanguages was never called.
        getPresenter().displayAvailableLanguages(userLanguageModel.getData(), settingsComponent.getSupportedLanguages());
    }

    @Override
    public void onUnitsClicked() {
        getPresenter().displayAvailableUnits(userUnitsModel.getData(), settingsComponent.getSupportedUnits());
    }

    @Override
    public void onUnitsSelected(String units) {
        userUnitsModel.setData(units);
        // requireNonNull throws NullPointerException if the fragment is detached. Finishing and
        // then starting MainActivity rebuilds the screens with the new units.
        Objects.requireNonNull(getActivity()).finish();
        MainActivity_.intent(getContext()).start();
    }

    @Override
    public void onLanguageSelected(String language) {
        // Cached network responses and FAQ data are dropped before the new language is saved, so
        // the restarted activity has to fetch them again.
        cacheStorage.clearCache();
        faqModel.clear();
        userLanguageModel.setData(language);
        Objects.requireNonNull(getActivity()).finish();
        MainActivity_.intent(getContext()).start();
    }

}
