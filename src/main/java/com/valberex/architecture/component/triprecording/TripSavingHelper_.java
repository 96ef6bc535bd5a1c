/*
 * Lazily builds the single TripSavingHelper. It fills the dependencies from their own singletons
 * and then runs setUp, so the database and network listener exist before the first caller uses the
 * helper.
 */
package com.valberex.architecture.component.triprecording;

import android.content.Context;

import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.model.NetworkStateModel_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.user.repository.model.UserModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripSavingHelper_ extends TripSavingHelper {

    private Context context_;
    private static TripSavingHelper_ instance_;

    private TripSavingHelper_(Context context) {
        context_ = context;
    }

    /**
     * Returns the singleton instance, creating it with the application context on the first call.
     *
     * @param context
     *     context used to reach the application context
     * @return the single instance of TripSavingHelper_
     */
    public static TripSavingHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the current view notifier during construction, so nothing built here
            // registers with whichever fragment is being created; the old notifier is restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeping the application context means the singleton does not hold on to an activity.
            instance_ = new TripSavingHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        networkStateModel = NetworkStateModel_.getInstance_(context_);
        volleyHandler = VolleyHandler_.getInstance_(context_);
        headerHelper = HeaderHelper_.getInstance_(context_);
        userModel = UserModel_.getInstance_(context_);
        // Every field, context included, is set before setUp, because setUp opens the database
        // with context and listens on networkStateModel.
        context = context_;
        setUp();
    }

}
