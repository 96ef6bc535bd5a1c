/*
 * Operations the registration controller calls on its view: loading state, minor dialog, request
 * or registration failures, completion and cancellation.
 */
package com.valberex.architecture.component.user.fragment;

import com.valberex.architecture.component.network.network.RequestError;

public interface UserRegisteringViewPresenter {
    void showLoading();

    void hideLoading();

    void showMinorDialog();

    void notifyRequestError(RequestError requestError);

    void notifyRegisteringFailed(RequestError requestError);

    void showRegistrationComplete();

    void notifyRegisteringCanceled();
}
