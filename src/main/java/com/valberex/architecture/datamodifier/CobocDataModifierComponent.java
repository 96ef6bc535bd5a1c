/*
 * Holds one injected instance of each of seven data modifier beans, so they are all created
 * together with this component. bindModels is empty, so the component binds no models of its own.
 */
package com.valberex.architecture.datamodifier;

import com.valberex.architecture.component.shared.component.BaseComponent;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class CobocDataModifierComponent extends BaseComponent {

    @Bean
    CobocAssistModeAdder cobocAssistModeAdder;
    @Bean
    PowerCharacteristicAdder powerCharacteristicAdder;
    @Bean
    NoRegistryNotificationHandler noRegistryNotificationHandler;
    @Bean
    B2B3Writer b2B3Writer;
    @Bean
    LightFeedbackShifter lightFeedbackShifter;
    @Bean
    LightFeatureHandler lightFeatureAdder;
    @Bean
    CobocLightFeedbackLogger cobocLightFeedbackLogger;

    @Override
    protected void bindModels() {

    }
}
