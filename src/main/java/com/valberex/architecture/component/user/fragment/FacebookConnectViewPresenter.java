package com.valberex.architecture.component.user.fragment;

/**
 * View operations for Facebook connect: progress, failure, already-linked and offline notices.
 */
public interface FacebookConnectViewPresenter {

    void showProgress();

    void onFacebookLoginFailed();

    void notifyFacebookUserAlreadyConnected();

    void notifyNoInternetConnection();

}
