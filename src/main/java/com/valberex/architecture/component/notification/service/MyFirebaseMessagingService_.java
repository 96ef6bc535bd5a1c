/*
 * Subclass of MyFirebaseMessagingService that exposes a static intent builder targeting it.
 */
package com.valberex.architecture.component.notification.service;

import android.annotation.SuppressLint;
import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

@SuppressLint("Registered")
public final class MyFirebaseMessagingService_
    extends MyFirebaseMessagingService {


    /**
     * The returned builder creates service intents for MyFirebaseMessagingService_ with the given
     * context.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MyFirebaseMessagingService_.class);
        }

    }

}
