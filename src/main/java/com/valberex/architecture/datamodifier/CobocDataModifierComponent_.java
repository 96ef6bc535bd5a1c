/*
 * Provides one shared CobocDataModifierComponent, created on the first request from the
 * application context. Creation assigns the topic handler, the listener binder, the context and
 * the seven modifier beans, then calls afterInject.
 */
package com.valberex.architecture.datamodifier;

import android.content.Context;

import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CobocDataModifierComponent_
    extends CobocDataModifierComponent
{

    /**
     * Because this is static and lives for the process, the instance is given the application
     * context, not the caller's.
     */
    private static CobocDataModifierComponent_ instance_;
    private Context context_;

    private CobocDataModifierComponent_(Context context) {
        context_ = context;
    }

    public static CobocDataModifierComponent_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is set to null while the instance is built and restored
            // afterwards, so building it does not attach to a view setup under way.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CobocDataModifierComponent_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        topicHandler = TopicHandlerImpl_.getInstance_(context_);
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(context_);
        cobocAssistModeAdder = CobocAssistModeAdder_.getInstance_(context_);
        powerCharacteristicAdder = PowerCharacteristicAdder_.getInstance_(context_);
        noRegistryNotificationHandler = NoRegistryNotificationHandler_.getInstance_(context_);
        b2B3Writer = B2B3Writer_.getInstance_(context_);
        lightFeedbackShifter = LightFeedbackShifter_.getInstance_(context_);
        lightFeatureAdder = LightFeatureHandler_.getInstance_(context_);
        cobocLightFeedbackLogger = CobocLightFeedbackLogger_.getInstance_(context_);
        // All fields, context included, are assigned before afterInject runs.
        context = context_;
        afterInject();
    }

}
