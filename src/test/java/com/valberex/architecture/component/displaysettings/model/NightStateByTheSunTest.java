package com.valberex.architecture.component.displaysettings.model;

import com.valberex.architecture.component.location.model.LastKnownLocationModel_;
import com.valberex.architecture.component.shared.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J24: AUTOMATIC night mode follows sunrise and sunset at the last known location. Near the
 * equator, at the longitude where the sun now stands at noon it is day, half a world away night.
 */
@RunWith(RobolectricTestRunner.class)
public class NightStateByTheSunTest {

    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void automaticIsDayAtLocalNoonAndNightAtLocalMidnight() {
        assertFalse(automaticNightAtSolarHour(12));
        assertTrue(automaticNightAtSolarHour(0));
        // a new location alone, with the setting left as it is, counts too
        moveToSolarHour(12);
        assertFalse(NightStateModel_.getInstance_(RuntimeEnvironment.getApplication()).getData());
    }

    /** Moves the phone, then sets the setting to AUTOMATIC. */
    private static boolean automaticNightAtSolarHour(int hour) {
        moveToSolarHour(hour);
        NightModeSettingStateModel setting = NightModeSettingStateModel_.getInstance_(RuntimeEnvironment.getApplication());
        setting.setData(NightModeSettingStateModel.State.BRIGHT);
        setting.setData(NightModeSettingStateModel.State.AUTOMATIC);
        return NightStateModel_.getInstance_(RuntimeEnvironment.getApplication()).getData();
    }

    /** Moves the phone (location and time zone) to where it is now about the given solar hour. */
    private static void moveToSolarHour(int hour) {
        double utcHours = Calendar.getInstance().getTimeInMillis() % 86400000L / 3600000.0;
        int offset = Math.floorMod((int) Math.round(hour - utcHours) + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        LastKnownLocationModel_.getInstance_(RuntimeEnvironment.getApplication()).setData(new LatLng(1, offset * 15));
    }
}
