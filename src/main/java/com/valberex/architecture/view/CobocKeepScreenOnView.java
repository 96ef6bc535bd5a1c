/*
 * Keeps the screen awake while the vehicle is moving. A filter on the speed model turns
 * keep-screen-on on for any positive speed and restarts a three-minute timer. When no positive
 * speed arrives within that time, the posted runnable turns keep-screen-on off again.
 */
package com.valberex.architecture.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.model.ModelFilter;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class CobocKeepScreenOnView extends RelativeLayout {

    @Bean
    VehicleDataModelHandler vehicleDataModelHandler;

    private Runnable removeKeepScreenOnRunnable = new Runnable() {
        @Override
        public void run() {
            setKeepScreenOn(false);
        }
    };

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * view.
     */
    private Handler handler = new Handler();

    public CobocKeepScreenOnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void afterInject() {
        vehicleDataModelHandler.get(Metric.speed).addModelFilter(new ModelFilter<Double>() {
            @Override
            public Double filter(Double object) {
                // Null, zero and negative speeds leave the timer running toward its timeout.
                // Removing the callback before posting keeps at most one turn-off pending.
                if (object != null && object > 0) {
                    handler.removeCallbacks(removeKeepScreenOnRunnable);
                    handler.postDelayed(removeKeepScreenOnRunnable, TimeUnit.MINUTES.toMillis(3));
                    if (!getKeepScreenOn()) {
                        setKeepScreenOn(true);
                    }
                }
                // Passes the value through unchanged, because the filter only watches the speed.
                return object;
            }
        });
    }
}
