/*
 * Supplies the single shared PremiumPurchaseComponent, created on first request from the
 * application context, with its topic handler, model listener binder, purchase model and context
 * filled in before afterInject runs.
 */
package com.valberex.architecture.component.premium.model;

import android.content.Context;

import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PremiumPurchaseComponent_
        extends PremiumPurchaseComponent {



    private Context context_;

    private PremiumPurchaseComponent_(Context context) {
        context_ = context;
    }

    public static PremiumPurchaseComponent_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PremiumPurchaseComponent_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        // Every field is assigned before afterInject so any setup the base class does there sees
        // them set.
        topicHandler = TopicHandlerImpl_.getInstance_(context_);
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(context_);
        purchaseModel = PurchaseModel_.getInstance_(context_);
        context = context_;
        afterInject();
    }

    private static PremiumPurchaseComponent_ instance_;

}
