/*
 * Runs navigation as an Android service. After injection it marks navigation active, publishes
 * NAVIGATION_STARTED and starts the SDK navigation manager with itself as the listener. Each SDK
 * state update is turned into new entities that are set on the singleton info and next-turn
 * models. A listener bound to the info and state models keeps a foreground notification in step
 * with them, and the subclass builds that notification through
 * NavigationServiceNotificationPresenter. onDestroy publishes NAVIGATION_STOPPED, clears the
 * destination and marks navigation inactive.
 */
package com.valberex.architecture.component.navigation.info.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.valberex.architecture.R;
import com.valberex.architecture.component.navigation.model.NavigationInfoModel;
import com.valberex.architecture.component.navigation.model.NavigationStateModel;
import com.valberex.architecture.component.navigation.model.NextTurnInfoModel;
import com.valberex.architecture.component.navigation.model.RouteCalculationAddressModel;
import com.valberex.architecture.component.navigation.model.RouteCalculationDestinationModel;
import com.valberex.architecture.component.navigation.model.RouteCalculationStartModel;
import com.valberex.architecture.component.shared.BaseService;
import com.valberex.architecture.component.shared.DebugStateModel;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.topic.Topic;
import com.zentatec.ngx.navigation.SKNavigationListener;
import com.zentatec.ngx.navigation.SKNavigationManager;
import com.zentatec.ngx.navigation.SKNavigationSettings;
import com.zentatec.ngx.navigation.SKNavigationState;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

@EService
public abstract class NavigationService extends BaseService implements SKNavigationListener, NavigationServiceNotificationPresenter {
    /**
     * The same id names the channel when it is created and tags each notification on API 26+, so
     * the two uses must stay equal.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "navigation";
    /**
     * A fixed id, so each startForeground call replaces the one notification instead of posting
     * another.
     */
    private static final int NOTIFICATION_ID = 207;
    /**
     * Formats the ETA as 24-hour hours and minutes, e.g. 09:05 or 17:40.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat ETA_DATE_FORMAT = new SimpleDateFormat("HH:mm");

    @Bean
    protected DebugStateModel debugStateModel;
    @Bean
    protected NavigationStateModel navigationStateModel;
    @Bean
    protected NavigationInfoModel navigationInfoModel;
    @Bean
    protected NextTurnInfoModel nextTurnInfoModel;
    @Bean
    protected RouteCalculationStartModel routeCalculationStartModel;
    @Bean
    protected RouteCalculationDestinationModel routeCalculationDestinationModel;
    @Bean
    protected RouteCalculationAddressModel routeCalculationAddressModel;

    /**
     * -1 stands for no advice yet, so the first update with a different id is handled as a new
     * advice and sets the baseline.
     */
    private int currentAdviceId = -1;
    /**
     * Distance to the advice when its id was first seen; used as the denominator for the progress
     * percentage.
     */
    private int totalDistanceToCurrentAdvice;

    @Override
    public void onCreate() {
        super.onCreate();

        // Notification channels exist only from API 26. The channel is created here so it is in
        // place before any notification names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    @Override
    protected void afterInject() {
        super.afterInject();

        // Navigation is marked active and announced before the SDK starts navigating.
        navigationStateModel.setData(true);
        topicHandler.publish(Topic.NAVIGATION_STARTED);

        SKNavigationSettings navigationSettings = new SKNavigationSettings();

        // With the debug flag set, the SDK runs a simulated drive; otherwise the default settings
        // are used.
        if (debugStateModel.getData()) {
            navigationSettings.setNavigationType(SKNavigationSettings.SKNavigationType.SIMULATION);
        }

        SKNavigationManager navigationManager = SKNavigationManager.getInstance();
        // The listener is attached before startNavigation so that the first state updates reach
        // this service.
        navigationManager.setNavigationListener(this);
        navigationManager.startNavigation(navigationSettings);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Announces the stop, then drops the chosen destination and marks navigation inactive.
        topicHandler.publish(Topic.NAVIGATION_STOPPED);

        routeCalculationDestinationModel.clear();
        navigationStateModel.setData(false);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh binder, and each binder hands out this same service instance.
        return new NavigationServiceBinder();
    }

    @Override
    protected void bindModels() {
        // A change in either model runs the listener below, so the notification tracks both
        // navigation state and progress.
        bind(new Observable[]{navigationInfoModel, navigationStateModel}, navigationNotificationBinder);
    }

    private final ObservableListener navigationNotificationBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // A notification is shown only while navigation is active and the info model holds
            // data. In any other case the service leaves the foreground.
            if (navigationStateModel.getData() && navigationInfoModel.isDataAvailable()) {
                // The address is read at this moment. Because the address model is not in the
                // bound array, an address change on its own does not rebuild the notification.
                Notification.Builder builder = createNavigationNotification(
                        routeCalculationAddressModel.getData(),
                        millisToEta(navigationInfoModel.getData().getTimeToDestination()),
                        unitPrinter.printLongDistance(navigationInfoModel.getData().getDistanceToDestination()),
                        unitPrinter.printLongDistanceUnit()
                );

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                }

                // The first call makes the service foreground. Later calls with the same id only
                // refresh the notification's content.
                startForeground(NOTIFICATION_ID, builder.build());
            } else {
                // Passing true also removes the notification.
                stopForeground(true);
            }
        }
    };

    /**
     * Adds the remaining milliseconds to the current time. For example, at 14:50 with 600000 ms
     * left, the result is "15:00".
     */
    private String millisToEta(long timeToDestination) {
        Date date = new Date();
        date.setTime(date.getTime() + timeToDestination);
        return ETA_DATE_FORMAT.format(date);
    }

    /**
     * These SDK callbacks have empty bodies. Only onUpdateNavigationState feeds the models.
     */
    @Override
    public void onReRoutingStarted() {
    }

    @Override
    public void onDestinationReached() {
    }

    @Override
    public void onSignalNewAdviceWithInstruction(String s) {
    }

    @Override
    public void onSignalNewAdviceWithAudioFiles(String[] strings, boolean b) {
    }

    @Override
    public void onSpeedExceededWithInstruction(String s, boolean b) {
    }

    @Override
    public void onSpeedExceededWithAudioFiles(String[] strings, boolean b) {
    }

    @Override
    public void onUpdateNavigationState(SKNavigationState state) {
        // Multiplied by 1000 because millisToEta reads this value as milliseconds. For example,
        // 600 becomes 600000, which is ten minutes.
        int currentAdviceTimeToDestination = state.getCurrentAdviceTimeToDestination() * 1000;
        int adviceID = state.getAdviceID();
        // Works out to 90 minus the angle. For example, 30 gives 60, 90 gives 0 and 180 gives -90.
        int routeAngle = (((int) state.getFirstCrossingDescriptor().getRouteAngle()) - 90) * -1;
        int distanceToDestination = (int) state.getDistanceToDestination();
        int distanceToAdvice = state.getCurrentAdviceDistanceToAdvice();
        String currentAdviceNextStreetName = state.getCurrentAdviceNextStreetName();

        // A new advice id resets the baseline before the percentage is computed, so the first
        // update for each advice gives 100.
        if (adviceID != currentAdviceId) {
            handleNewAdvice(adviceID, distanceToAdvice);
        }

        // Remaining share of the distance to the advice, counting down from 100. For example, a
        // baseline of 400 and 100 now gives 25.0. A baseline of 0 makes the float division give
        // NaN or Infinity instead of throwing.
        float percentageToNextAdvice = (distanceToAdvice * 1.0f / totalDistanceToCurrentAdvice) * 100.0f;
        NavigationInfoModel.Entity data = new NavigationInfoModel.Entity(percentageToNextAdvice, currentAdviceTimeToDestination, distanceToDestination, distanceToAdvice);
        // A new entity is set on each update, so observers never see an entity change after it is
        // set.
        navigationInfoModel.setData(data);

        NextTurnInfoModel.Entity nextTurnInfoEntity = new NextTurnInfoModel.Entity(routeAngle, currentAdviceNextStreetName);
        nextTurnInfoModel.setData(nextTurnInfoEntity);
    }

    /**
     * The parameter shadows the field, which is why the assignment uses this.
     */
    private void handleNewAdvice(int currentAdviceId, int distanceToAdvice) {
        this.currentAdviceId = currentAdviceId;
        totalDistanceToCurrentAdvice = distanceToAdvice;
    }

    @Override
    public void onViaPointReached(int i) {
    }

    @Override
    public void onVisualAdviceChanged(boolean b, boolean b1, SKNavigationState skNavigationState) {
    }

    @Override
    public void onFreeDriveUpdated(String s, String s1, String s2, SKNavigationState.SKStreetType skStreetType, double v, double v1) {
    }

    @Override
    public void onTunnelEvent(boolean b) {
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Low importance, so updates arrive without sound.
        NotificationChannel notificationChannel = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                getString(R.string.text_navigation_notification_category_title),
                NotificationManager.IMPORTANCE_LOW
        );

        notificationChannel.setDescription(getString(R.string.text_navigation_notification_category_description));
        // No launcher badge. The notification is fully visible on the lock screen.
        notificationChannel.setShowBadge(false);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * A local binder: a client in the same process casts the IBinder and calls getService to reach
     * this instance directly.
     */
    class NavigationServiceBinder extends Binder {

        public NavigationService getService() {
            return NavigationService.this;
        }
    }
}
