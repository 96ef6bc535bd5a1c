package com.valberex.architecture.component.user.fragment;

/**
 * View operations the contact-support fragment drives: prefilled user fields, sending progress,
 * and send outcome.
 */
public interface ContactSupportViewPresenter {

    void showSendingMessage();

    void hideSendingMessage();

    void notifyRequestFailed();

    void setUserName(String userName);

    void setUserEmail(String userEmail);

    void onMessageSent();

}
