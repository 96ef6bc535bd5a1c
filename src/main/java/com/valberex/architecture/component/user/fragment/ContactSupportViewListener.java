package com.valberex.architecture.component.user.fragment;

/**
 * Callback the contact-support view fires with the form's name, email and details.
 */
public interface ContactSupportViewListener {

    void onSendMessageClicked(String name, String customerEmail, String errorDetails);

}
