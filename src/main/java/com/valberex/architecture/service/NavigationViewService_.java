/*
 * Service subclass that wires the navigation service's dependencies. onCreate fills the inherited
 * listener binder, topic handler and model fields from each class's getInstance_ factory, with
 * this service as context. It then calls afterInject, all before the superclass onCreate runs. A
 * static intent builder creates Intents that target this subclass.
 */
package com.valberex.architecture.service;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valberex.architecture.component.navigation.model.NavigationInfoModel_;
import com.valberex.architecture.component.navigation.model.NavigationStateModel_;
import com.valberex.architecture.component.navigation.model.NextTurnInfoModel_;
import com.valberex.architecture.component.navigation.model.RouteCalculationAddressModel_;
import com.valberex.architecture.component.navigation.model.RouteCalculationDestinationModel_;
import com.valberex.architecture.component.navigation.model.RouteCalculationStartModel_;
import com.valberex.architecture.component.shared.DebugStateModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

@SuppressLint("Registered")
public final class NavigationViewService_ extends NavigationViewService {
    @Override
    public void onCreate() {
        // Injection has to come first so that the superclass onCreate finds every field already
        // set.
        init_();
        super.onCreate();
    }

    private void init_() {
        simpleModelListenerBinder = ModelListenerBinderImpl_.getInstance_(this);
        topicHandler = TopicHandlerImpl_.getInstance_(this);
        routeCalculationDestinationModel = RouteCalculationDestinationModel_.getInstance_(this);
        routeCalculationAddressModel = RouteCalculationAddressModel_.getInstance_(this);
        routeCalculationStartModel = RouteCalculationStartModel_.getInstance_(this);
        navigationStateModel = NavigationStateModel_.getInstance_(this);
        navigationInfoModel = NavigationInfoModel_.getInstance_(this);
        nextTurnInfoModel = NextTurnInfoModel_.getInstance_(this);
        debugStateModel = DebugStateModel_.getInstance_(this);
        // Called only after all nine fields are assigned, so its code can use any of them.
        afterInject();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // Targets this subclass rather than NavigationViewService, so the service that starts
            // is the one whose onCreate performs injection.
            super(context, NavigationViewService_.class);
        }

    }

}
