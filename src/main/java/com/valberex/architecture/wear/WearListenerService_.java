/*
 * Subclass of WearListenerService that fills its two bean fields when the service is created. It
 * also offers an intent builder that targets this class.
 */
package com.valberex.architecture.wear;

import android.annotation.SuppressLint;
import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

@SuppressLint("Registered")
public final class WearListenerService_
    extends WearListenerService
{

    public static WearListenerService_.IntentBuilder_ intent(Context context) {
        return new WearListenerService_.IntentBuilder_(context);
    }

    /**
     * Each call to getInstance_ returns a new bean, so this service gets its own bean instances.
     */
    private void init_() {
        wearDataBean = WearDataBean_.getInstance_(this);
        wearMessengerBean = WearMessengerBean_.getInstance_(this);
    }

    @Override
    public void onCreate() {
        // Runs first, so both beans are already set when the base class's onCreate runs.
        init_();
        super.onCreate();
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<WearListenerService_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, WearListenerService_.class);
        }

    }

}
