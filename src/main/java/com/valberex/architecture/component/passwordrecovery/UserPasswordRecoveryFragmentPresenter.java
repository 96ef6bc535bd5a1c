/*
 * Operations the recovery fragment calls on its view to switch forms, show or hide loading, and
 * report a failed request with its RequestError.
 */
package com.valberex.architecture.component.passwordrecovery;

import com.valberex.architecture.component.network.network.RequestError;

public interface UserPasswordRecoveryFragmentPresenter {

    void showEmailEntry();

    void showNewPasswordForm();

    void showPinEntryForm(String email);

    void showSuccess();

    void showLoading();

    void hideLoading();

    void notifyRequestFailed(RequestError requestError);

}
