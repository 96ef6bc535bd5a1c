/*
 * Display operations the login controller calls on its view: progress, completion, request and
 * sign-in errors, cancellation, no internet, and filling the username and password fields.
 */
package com.valberex.architecture.component.user.login.fragment;

import com.valberex.architecture.component.network.network.RequestError;

public interface LoginViewPresenter {
    void showLoginProgress();

    void showLoginComplete();

    void notifyRequestError(RequestError requestError);

    void notifyLoginFailed();

    void notifyLoginCanceled();

    void notifyInternetNotAvailable();

    void hideLoginProgress();

    void setUsername(String username);

    void setPassword(String password);

}
