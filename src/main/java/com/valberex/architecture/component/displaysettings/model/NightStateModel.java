/*
 * Derives one boolean, true meaning night, from the night-mode setting and, for AUTOMATIC, from
 * sunrise and sunset at the last known location. It listens to both the setting model and the
 * location model and recomputes in onDataChanged, writing the result into itself through the
 * nightStateModel field, which holds this same singleton. With AUTOMATIC and no location yet, it
 * falls back to the application theme's default.
 */
package com.valberex.architecture.component.displaysettings.model;

import android.content.Context;

import com.valberex.architecture.R;
import com.valberex.architecture.component.displaysettings.model.NightModeSettingStateModel.State;
import com.valberex.architecture.component.location.model.LastKnownLocationModel;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.model.SmartModel;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import java.util.Calendar;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class NightStateModel extends SmartModel<Boolean> {

    @RootContext
    Context context;

    /**
     * Theme-derived fallback, set in afterInject before the first updateState.
     */
    private State defaultState;

    @Bean
    NightModeSettingStateModel nightModeSettingStateModel;
    @Bean
    NightStateModel nightStateModel;
    @Bean
    LastKnownLocationModel lastKnownLocationModel;

    @Override
    protected void afterInject() {
        super.afterInject();
        defaultState = context.getApplicationInfo().theme == R.style.Theme_Valberex_Dark ? State.DARK : State.BRIGHT;
        updateState();
    }

    @Override
    protected Boolean getInitialData() {
        return false;
    }

    @Override
    public void onDataChanged() {
        updateState();
    }

    private void updateState() {
        // DARK gives true and BRIGHT gives false, whatever the location.
        if (nightModeSettingStateModel.getData() != State.AUTOMATIC) {
            nightStateModel.setData(nightModeSettingStateModel.getData() == State.DARK);
        } else {
            LatLng lastKnownLocation = lastKnownLocationModel.getData();
            if (lastKnownLocation == null) {
                nightStateModel.setData(defaultState == State.DARK);
            } else {
                // Sun times are computed in the device's current default time zone.
                SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(new Location(lastKnownLocation.latitude, lastKnownLocation.longitude), Calendar.getInstance().getTimeZone());
                Calendar nextSunrise = getNextSunrise(calculator, Calendar.getInstance());
                Calendar nextSunset = getNextSunset(calculator, Calendar.getInstance());
                nightStateModel.setData(isNight(nextSunrise, nextSunset));
            }
        }
    }

    @Override
    protected Boolean clone(Boolean aBoolean) {
        return aBoolean;
    }

    /**
     * Recomputation is driven by the setting and location listeners registered here. The clock is
     * read again with each new location.
     */
    @Override
    protected void createBindings() {
        nightModeSettingStateModel.addListener(this);
        lastKnownLocationModel.addListener(this);
    }

    /**
     * The next sunrise coming before the next sunset means the sun has set and not yet risen; at
     * 22:00 with sunset at 20:00, the next sunrise is tomorrow 06:00 and the next sunset tomorrow
     * 20:00, so this is night.
     */
    private boolean isNight(Calendar nextSunrise, Calendar nextSunset) {
        return nextSunrise.before(nextSunset);
    }

    /**
     * Computes sunrise for the date of a calendar stepped forward one hour at a time until the
     * result is not before now. At 10:00 with today's sunrise at 06:00, the date changes after 14
     * steps and tomorrow's sunrise is returned.
     */
    private Calendar getNextSunrise(SunriseSunsetCalculator calculator, Calendar now) {
        Calendar calendar = Calendar.getInstance();
        Calendar sunriseCalendarForDate = calculator.getOfficialSunriseCalendarForDate(calendar);
        while (sunriseCalendarForDate.before(now)) {
            calendar.add(Calendar.HOUR, 1);
            sunriseCalendarForDate = calculator.getOfficialSunriseCalendarForDate(calendar);
        }
        return sunriseCalendarForDate;
    }

    private Calendar getNextSunset(SunriseSunsetCalculator calculator, Calendar now) {
        Calendar calendar = Calendar.getInstance();
        Calendar sunsetCalendarForDate = calculator.getOfficialSunsetCalendarForDate(calendar);
        while (sunsetCalendarForDate.before(now)) {
            calendar.add(Calendar.HOUR, 1);
            sunsetCalendarForDate = calculator.getOfficialSunsetCalendarForDate(calendar);
        }
        return sunsetCalendarForDate;
    }
}
