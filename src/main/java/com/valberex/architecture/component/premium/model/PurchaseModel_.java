/*
 * Supplies the single shared PurchaseModel, created on first request from the application context;
 * it needs no further setup.
 */
package com.valberex.architecture.component.premium.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PurchaseModel_
        extends PurchaseModel {



    private Context context_;

    private PurchaseModel_(Context context) {
        context_ = context;
    }

    public static PurchaseModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is suspended while the bean is built and restored
            // afterward, keeping the new bean out of any view being set up.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PurchaseModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
    }

    private static PurchaseModel_ instance_;

}
