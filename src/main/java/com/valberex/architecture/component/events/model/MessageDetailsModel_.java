/*
 * Supplies the single MessageDetailsModel_ that MessageDetailFragment_ injects. It is built on the
 * first call from the given context's application context and reused after that.
 */
package com.valberex.architecture.component.events.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageDetailsModel_
        extends MessageDetailsModel {

    private static MessageDetailsModel_ instance_;

    private Context context_;

    private MessageDetailsModel_(Context context) {
        context_ = context;
    }

    public static MessageDetailsModel_ getInstance_(Context context) {
        if (instance_ == null) {
            Context applicationContext = context.getApplicationContext();
            // The notifier is cleared during construction and init_, then the caller's is
            // restored, so building the model inside a fragment's onCreate leaves that fragment's
            // notifier in place.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MessageDetailsModel_(applicationContext);
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
