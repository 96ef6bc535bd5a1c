/*
 * Service subclass that fills the trip recording service's inherited fields from their
 * getInstance_ factories. These are the listener binder, the topic handler, the state, location
 * and recording models, and the vehicle data handler. It then calls afterInject and only after
 * that lets the superclass onCreate run. Its intent builder targets this class, so a started
 * service gets this injection.
 */
package com.valberex.architecture.service;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;
import com.valberex.architecture.component.location.model.LocationModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.triprecording.model.TripRecordingModel_;
import com.valberex.architecture.component.triprecording.model.TripRecordingStateModel_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

@SuppressLint("Registered")
public final class TripRecordingViewService_ extends TripRecordingViewService {
    @Override
    public void onCreate() {
        // Running injection before super.onCreate means the superclass sees all six fields already
        // set.
        init_();
        super.onCreate();
    }

    private void init_() {
        simpleModelListenerBinder = ModelListenerBinderImpl_.getInstance_(this);
        topicHandler = TopicHandlerImpl_.getInstance_(this);
        tripRecordingStateModel = TripRecordingStateModel_.getInstance_(this);
        locationModel = LocationModel_.getInstance_(this);
        tripRecordingModel = TripRecordingModel_.getInstance_(this);
        vehicleDataModelHandler = VehicleDataModelHandler_.getInstance_(this);
        // Runs once all six fields are assigned, so its code can rely on them.
        afterInject();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, TripRecordingViewService_.class);
        }

    }

}
