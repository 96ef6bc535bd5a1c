package com.valberex.architecture;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import com.zentatec.ngx.routing.SKRouteInfo;
import com.zentatec.ngx.routing.SKRouteJsonAnswer;
import com.zentatec.ngx.routing.SKRouteListener;

import java.util.Date;

/**
 * App-wide logging, time text and map engine helpers.
 */
public class Utils {

    private static final String TAG = "Valberex";

    /**
     * Size limit of the map tile cache, in bytes.
     */
    private static final long MAP_CACHE_SIZE_BYTES = 200L * 1024 * 1024;

    public static void logd(String message) {
        Log.d(TAG, message);
    }

    public static void loge(String message) {
        Log.e(TAG, message);
    }

    public static void logi(String message) {
        Log.i(TAG, message);
    }

    /**
     * Relative text for a past moment, e.g. "5 min. ago" or "2 days ago", in the device language.
     */
    public static String getOurCoolTimeString(Context context, Date date) {
        // Minutes are the finest step; older moments become days or a date.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    public static long mapCacheSize() {
        return MAP_CACHE_SIZE_BYTES;
    }

    /**
     * A route listener that ignores every callback, set when a screen no longer wants route
     * results.
     */
    public static SKRouteListener DummyRouteListener() {
        return new SKRouteListener() {
            @Override
            public void onRouteCalculationCompleted(SKRouteInfo skRouteInfo) {
            }

            @Override
            public void onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode skRoutingErrorCode) {
            }

            @Override
            public void onAllRoutesCompleted() {
            }

            @Override
            public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer) {
            }

            @Override
            public void onOnlineRouteComputationHanging(int i) {
            }
        };
    }
}
