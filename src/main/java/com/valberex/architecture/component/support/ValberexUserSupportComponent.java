/*
 * Single application-wide holder for the support contact URL and email, which callers set and
 * read. It binds no models, and both values stay null until their setters run.
 */
package com.valberex.architecture.component.support;

import com.valberex.architecture.component.shared.component.BaseComponent;

import org.androidannotations.annotations.EBean;

/**
 * Singleton scope gives one shared instance, so values set in one place are seen wherever it is
 * injected.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ValberexUserSupportComponent extends BaseComponent {

    private String contactSupportUrl;
    private String contactSupportEmail;

    public String getContactSupportUrl() {
        return contactSupportUrl;
    }

    public String getContactSupportEmail() {
        return contactSupportEmail;
    }

    public void setContactSupportUrl(final String contactSupportUrl) {
        this.contactSupportUrl = contactSupportUrl;
    }

    public void setContactSupportEmail(final String contactSupportEmail) {
        this.contactSupportEmail = contactSupportEmail;
    }

    @Override
    protected void bindModels() {
        // not binding any models
    }
}
