/*
 * User actions the recovery view passes to the fragment: cancel, continue, sending the email,
 * submitting the PIN and resetting the password.
 */
package com.valberex.architecture.component.passwordrecovery;

public interface UserPasswordRecoveryViewListener {
    void onCancelClicked();

    void onSendPinClicked(String email);

    void onResetPasswordClicked(String newPassword);

    void onContinueClicked();

    void onSubmitPinClicked(String pinEntry);
}
