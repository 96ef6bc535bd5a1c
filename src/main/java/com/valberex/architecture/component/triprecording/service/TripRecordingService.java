/*
 * Records a trip as an Android service: a start command marks recording on, clears the trip model,
 * stamps the start time and starts a one-second timer that samples power for economy. Location
 * updates add a route point, with vehicle samples and a recomputed distance, when the fix is
 * accurate enough and far enough from the last point. Speed updates raise the stored maximum, and
 * changes to the flag or trip keep a foreground notification current. Subclasses supply the
 * notification builder through getNotification.
 */
package com.valberex.architecture.component.triprecording.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler;
import com.valberex.architecture.component.location.model.LocationModel;
import com.valberex.architecture.component.shared.BaseService;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.topic.Topic;
import com.valberex.architecture.component.triprecording.domain.RecordedTrip;
import com.valberex.architecture.component.triprecording.model.TripRecordingModel;
import com.valberex.architecture.component.triprecording.model.TripRecordingStateModel;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

@EService
public abstract class TripRecordingService extends BaseService implements TripRecordingViewPresenter {

    /**
     * Timer period and initial delay; toEconomy's division by 3600 assumes this stays at one
     * second.
     */
    private static final long UPDATE_RATE_MILLIS = 1000;
    private static final float MIN_ACCURACY_FOR_VALID_LOCATION_IN_METERS = 50;
    /**
     * Stored points are therefore at least this far apart.
     */
    private static final float MIN_DISTANCE_BETWEEN_TWO_POINTS_IN_METERS = 50;

    private static final String NOTIFICATION_CHANNEL_ID = "trip";
    /**
     * Reusing one id makes each startForeground call replace the same notification rather than add
     * another.
     */
    private static final int NOTIFICATION_ID = 206;

    @Bean
    protected LocationModel locationModel;

    @Bean
    protected VehicleDataModelHandler vehicleDataModelHandler;

    @Bean
    protected TripRecordingModel tripRecordingModel;

    @Bean
    protected TripRecordingStateModel tripRecordingStateModel;

    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent marks a system restart of the sticky service; returning early keeps it
        // running without clearing the trip or starting a new one.
        if (intent == null) {
            return START_STICKY;
        }

        // Flag first, so listeners reacting to the clear and the new start time already see
        // recording on; the start time is stamped after the clear so it lands on the fresh trip.
        tripRecordingStateModel.setData(true);
        tripRecordingModel.clear();

        topicHandler.publish(Topic.TRIP_RECORDING_STARTED);

        setTripStartTime();

        // Cancels a timer from an earlier start command so only one timer samples power.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Fixed-rate ticks run on the Timer's own background thread, not the main thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                addTempPower();
            }
        }, UPDATE_RATE_MILLIS, UPDATE_RATE_MILLIS);

        return START_STICKY;
    }

    private void setTripStartTime() {
        RecordedTrip recordedTrip = tripRecordingModel.getData();
        recordedTrip.setStartTime(System.currentTimeMillis());
        tripRecordingModel.setData(recordedTrip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        tripRecordingStateModel.setData(false);

        // cancel stops future ticks; purge removes the cancelled task from the timer's queue.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    protected void bindModels() {
        // One listener is attached to both models, so the notification refreshes on a flag change
        // and on each trip update.
        bind(new Observable[]{tripRecordingStateModel, tripRecordingModel}, tripNotificationBinder);

        bind(locationModel, locationBinder);

        bind(vehicleDataModelHandler.get(Metric.speed), maxSpeedBinder);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                getString(R.string.text_trip_notification_category_title),
                NotificationManager.IMPORTANCE_LOW
        );

        channel.setDescription(getString(R.string.text_trip_notification_category_description));
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        Objects.requireNonNull(((NotificationManager) getSystemService(NOTIFICATION_SERVICE))).createNotificationChannel(channel);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new TripRecordingServiceBinder();
    }

    private void addTempPower() {
        // Stores 0.0 when no power reading exists, so every tick adds exactly one sample and the
        // count matches elapsed seconds.
        tripRecordingModel.tempPowerForEccCalc.add(vehicleDataModelHandler.get(Metric.power).isDataAvailable() ? vehicleDataModelHandler.get(Metric.power).getData() : Double.valueOf(0.0));
    }

    private void addNewTripPoint(Location lastLocation) {
        tripRecordingModel.latLngsAdd(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));

        RecordedTrip recordedTrip = tripRecordingModel.getData();

        // Seconds since start; both times are divided by 1000 before subtracting, e.g. start 1500
        // ms and now 12,900 ms give 12 − 1 = 11.
        recordedTrip.getTimes().add((int) (System.currentTimeMillis() / 1000 - recordedTrip.getStartTime() / 1000));

        // Each per-point list gains one entry per accepted point, 0 when a metric is unavailable,
        // so index i means the same point across times, socs, speeds and the model's sample lists.
        recordedTrip.getSocs().add(vehicleDataModelHandler.get(Metric.state_of_charge).isDataAvailable() ? vehicleDataModelHandler.get(Metric.state_of_charge).getData().intValue() : 0);

        recordedTrip.getSpeeds().add(vehicleDataModelHandler.get(Metric.speed).isDataAvailable() ? vehicleDataModelHandler.get(Metric.speed).getData() : Double.valueOf(0.0));

        tripRecordingModel.addTorque(vehicleDataModelHandler.get(Metric.rider_torque).isDataAvailable() ? vehicleDataModelHandler.get(Metric.rider_torque).getData() : Double.valueOf(0.0));

        tripRecordingModel.addCadence(vehicleDataModelHandler.get(Metric.cadence).isDataAvailable() ? vehicleDataModelHandler.get(Metric.cadence).getData() : Double.valueOf(0.0));

        tripRecordingModel.addPower(vehicleDataModelHandler.get(Metric.power).isDataAvailable() ? vehicleDataModelHandler.get(Metric.power).getData() : Double.valueOf(0.0));

        tripRecordingModel.addRiderPower(vehicleDataModelHandler.get(Metric.rider_power).isDataAvailable() ? vehicleDataModelHandler.get(Metric.rider_power).getData() : Double.valueOf(0.0));

        // Total distance is recomputed over the whole route on each new point by summing
        // consecutive pairs.
        int distance = 0;
        for (int i = 1; i < tripRecordingModel.latLngsSize(); i++) {
            LatLng latLng = tripRecordingModel.latLngsGet(i);
            LatLng latLngPrevious = tripRecordingModel.latLngsGet(i - 1);
            distance += Utils.calculateDistance(latLngPrevious.latitude, latLngPrevious.longitude, latLng.latitude, latLng.longitude);
        }
        recordedTrip.setDistance(distance);

        tripRecordingModel.setData(recordedTrip);
    }

    private double getDistanceFromLastLatLng(Location currentLocation) {
        // Needs at least one stored point; locationBinder checks the size before calling.
        return Utils.calculateDistance(currentLocation.getLatitude(), currentLocation.getLongitude(), tripRecordingModel.latLngsGet(tripRecordingModel.latLngsSize() - 1).latitude, tripRecordingModel.latLngsGet(tripRecordingModel.latLngsSize() - 1).longitude);
    }

    class TripRecordingServiceBinder extends Binder {
        public TripRecordingService getService() {
            return TripRecordingService.this;
        }
    }

    /**
     * Within a trip this listener only ever raises the stored maximum.
     */
    private final ObservableListener maxSpeedBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (vehicleDataModelHandler.get(Metric.speed).isDataAvailable()) {
                if (tripRecordingModel.getData().getMaxSpeedInKmH() < vehicleDataModelHandler.get(Metric.speed).getData()) {
                    tripRecordingModel.setMaxSpeed(vehicleDataModelHandler.get(Metric.speed).getData());
                }
            }
        }
    };

    private final ObservableListener tripNotificationBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // While recording, each change rebuilds the notification and calls startForeground
            // again, updating what is shown; a null builder skips the update.
            if (tripRecordingStateModel.getData()) {
                Notification.Builder notification = getNotification(unitPrinter.printLongDistance(tripRecordingModel.getData().getDistanceInMeters()),
                        unitPrinter.printLongDistanceUnit(),
                        unitPrinter.printDuration(tripRecordingModel.getData().getDurationInMillis()));
                if (notification != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From API 26 a notification must name a channel, here the one created in
                        // onCreate.
                        notification.setChannelId(NOTIFICATION_CHANNEL_ID);
                    }

                    Notification notificationBuild = notification.build();
                    startForeground(NOTIFICATION_ID, notificationBuild);
                }
            } else {
                stopForeground(true);
            }
        }
    };
    private final ObservableListener locationBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (locationModel.isDataAvailable()
                    && !(locationModel.getData().getAccuracy() > MIN_ACCURACY_FOR_VALID_LOCATION_IN_METERS)) {

                // The first fix is always taken; later ones only when more than 50 m from the last
                // stored point.
                if (tripRecordingModel.latLngsSize() == 0 || getDistanceFromLastLatLng(locationModel.getData()) > MIN_DISTANCE_BETWEEN_TWO_POINTS_IN_METERS) {
                    addNewTripPoint(locationModel.getData());
                }
            }
        }
    };
}
