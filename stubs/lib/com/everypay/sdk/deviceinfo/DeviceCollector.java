// Stand-in for the EveryPay SDK's DeviceCollector: gathers this device's description (as JSON text) for the payment request.
package com.everypay.sdk.deviceinfo;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceCollector {

    public interface DeviceInfoListener {
        void deviceInfoCollected(String deviceInfo);
    }

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DeviceInfoListener listener;
    private String deviceInfo;

    public DeviceCollector(Activity activity) {
        this.activity = activity;
    }

    public void setListener(DeviceInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Gathers the description now; collectWithDefaultTimeout hands it over.
     */
    public void start() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        JSONObject info = new JSONObject();
        try {
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("os", "Android " + Build.VERSION.RELEASE);
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
            info.put("locale", Locale.getDefault().toString());
            info.put("timezone", TimeZone.getDefault().getID());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        deviceInfo = info.toString();
    }

    /**
     * Delivers the description to the listener on the main thread. Without start() first there is
     * nothing collected and the listener hears nothing.
     */
    public void collectWithDefaultTimeout() {
        final String collected = deviceInfo;
        if (collected == null) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.deviceInfoCollected(collected);
            }
        });
    }
}
