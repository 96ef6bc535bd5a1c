/*
 * Holds the app-wide arrays of supported languages and units, and stores a default language and
 * unit choice only when none is stored yet. Settings screens read the arrays back through the
 * getters. The getters return whatever was last set, or null if no setter has run, so the setters
 * must be called before any screen asks for the lists.
 */
package com.valberex.architecture.component.settings;

import com.valberex.architecture.component.settings.model.UserUnitsModel;
import com.valberex.architecture.component.shared.component.BaseComponent;
import com.valberex.architecture.component.user.repository.model.UserLanguageModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ValberexUserSettingsComponent extends BaseComponent {

    @Bean
    UserUnitsModel userUnitsModel;
    @Bean
    UserLanguageModel userLanguageModel;

    private String[] supportedLanguages;
    private String[] supportedUnits;

    public void setSupportedLanguages(String[] languages) {
        supportedLanguages = languages;
    }

    public void setSupportedUnits(String[] supportedUnits) {
        this.supportedUnits = supportedUnits;
    }

    /**
     * Only a null stored value is replaced, so a choice that is already stored survives later
     * calls with another default.
     */
    public void setDefaultLanguage(String language) {
        if (userLanguageModel.getData() == null) {
            userLanguageModel.setData(language);
        }
    }

    public void setDefaultUnits(String units) {
        if (userUnitsModel.getData() == null) {
            userUnitsModel.setData(units);
        }
    }

    /**
     * Nothing here listens to model changes, so this hook does no work.
     */
    @Override
    protected void bindModels() {

    }

    public String[] getSupportedLanguages() {
        return supportedLanguages;
    }

    public String[] getSupportedUnits() {
        return supportedUnits;
    }
}
