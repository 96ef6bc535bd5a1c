/*
 * Subclass of MyFirebaseInstanceIdService that takes its notification key model from the shared
 * singleton before the parent's onCreate runs, and offers an intent builder aimed at this class.
 */
package com.valberex.architecture.component.notification.service;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valberex.architecture.component.notification.model.NotificationKeyModel_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

@SuppressLint("Registered")
public final class MyFirebaseInstanceIdService_
    extends MyFirebaseInstanceIdService
{

    @Override
    public void onCreate() {
        // init_ runs first so the field is set before any code in the parent's onCreate uses it.
        init_();
        super.onCreate();
    }

    private void init_() {
        notificationKeyModel = NotificationKeyModel_.getInstance_(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            // The intent names this subclass, so the started service gets the field injection.
            super(context, MyFirebaseInstanceIdService_.class);
        }

    }

}
