/*
 * Runs a four-step password recovery screen: e-mail entry, PIN entry, new password entry and a
 * success page, shown one at a time in vfContent, while vfProgress switches between the normal and
 * loading states. Input from buttons and keyboard actions is checked locally with Utils, and only
 * passing values go to the UserPasswordRecoveryViewListener. The presenter interface methods move
 * the screen between steps and keep flowIndicator in step with vfContent. The @ViewById fields
 * stay null until UserPasswordRecoveryView_ binds them in onViewChanged, so no handler here may
 * run before inflation.
 */
package com.valberex.architecture.view.passwordrecovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.passwordrecovery.UserPasswordRecoveryFragmentPresenter;
import com.valberex.architecture.component.passwordrecovery.UserPasswordRecoveryViewListener;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.view.BaseView;
import com.valberex.architecture.widget.FlowIndicator;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_user_password_recovery)
@SuppressLint("ViewConstructor")
public class UserPasswordRecoveryView extends BaseView implements UserPasswordRecoveryFragmentPresenter {

    /**
     * Each index is both a child position in vfContent and the step number passed to
     * flowIndicator, so reordering the layout's children means changing these values.
     */
    private static final int CONTENT_VIEW_FLIPPER_INDEX_EMAIL_ENTRY = 0;
    private static final int CONTENT_VIEW_FLIPPER_INDEX_PIN_ENTRY = 1;
    private static final int CONTENT_VIEW_FLIPPER_INDEX_PASSWORD_ENTRY = 2;
    private static final int CONTENT_VIEW_FLIPPER_INDEX_SUCCESS = 3;

    @ViewById ViewFlipper vfContent;
    @ViewById ViewFlipper vfProgress;

    @ViewById EditText etEmail;

    @ViewById FlowIndicator flowIndicator;

    @ViewById EditText etPassword;
    @ViewById EditText etPasswordConfirmation;
    @ViewById EditText etPin;
    @ViewById TextView tvEnterPinDescription;

    private final UserPasswordRecoveryViewListener listener;

    public UserPasswordRecoveryView(Context pContext, UserPasswordRecoveryViewListener listener) {
        super(pContext);
        this.listener = listener;
    }

    /**
     * Done on the confirmation field runs the same checks as the reset button, so the keyboard
     * path and the button path behave alike.
     */
    @EditorAction void etPasswordConfirmation(int action) {
        if (action == EditorInfo.IME_ACTION_DONE) {
            bResetPasswordClicked();
        }
    }

    /**
     * The PIN is not checked locally and is forwarded as typed, even when empty. Unlike
     * bSubmitPinClicked, this path also hides the keyboard.
     */
    @EditorAction void etPin(int action) {
        if (action == EditorInfo.IME_ACTION_DONE) {
            listener.onSubmitPinClicked(etPin.getText().toString());
            Utils.hideKeyboard(getContext(), etPin);
        }
    }


    /**
     * Next moves focus only when the password passes Utils.isPasswordValid. Otherwise the error is
     * shown and focus stays on the password field.
     */
    @EditorAction void etPassword(int action) {
        if (action == EditorInfo.IME_ACTION_NEXT) {
            if (Utils.isPasswordValid(etPassword.getText().toString())) {
                etPasswordConfirmation.requestFocus();
            } else {
                setPasswordError();
            }
        }
    }

    @EditorAction void etEmail(int action) {
        if (action == EditorInfo.IME_ACTION_DONE) {
            bSendPinClicked();
        }
    }

    private void setPasswordError() {
        etPassword.setError(getResources().getString(R.string.err_password_incorrect));
    }

    private void setPasswordsNotMatchingError() {
        etPasswordConfirmation.setError(getResources().getString(R.string.err_password_not_matching));
    }

    private void setEmailError() {
        etEmail.setError(getResources().getString(R.string.err_enter_valid_email));
    }

    @Click void bSubmitPinClicked() {
        listener.onSubmitPinClicked(etPin.getText().toString());
    }

    @Click void bContinueClicked() {
        listener.onContinueClicked();
    }

    @Click void bCancelClicked() {
        listener.onCancelClicked();
    }

    /**
     * The keyboard is hidden only on success, so after an invalid e-mail the user can correct the
     * field straight away.
     */
    @Click void bSendPinClicked() {
        if (Utils.isEmailValid(etEmail.getText().toString())) {
            listener.onSendPinClicked(etEmail.getText().toString());
            Utils.hideKeyboard(getContext(), etEmail);
        } else {
            setEmailError();
        }
    }

    /**
     * The password check takes precedence over the match check. If the password is invalid, the
     * error goes on the password field even when the confirmation also differs. compareTo
     * returning 0 means an exact, case-sensitive match, so "Abc" against "abc" goes to the
     * mismatch branch.
     */
    @Click void bResetPasswordClicked() {
        if (Utils.isPasswordValid(etPassword.getText().toString()) &&
                etPassword.getText().toString().compareTo(etPasswordConfirmation.getText().toString()) == 0) {
            listener.onResetPasswordClicked(etPassword.getText().toString());
            Utils.hideKeyboard(getContext(), etPasswordConfirmation);
        } else if (!Utils.isPasswordValid(etPassword.getText().toString())) {
            etPassword.requestFocus();
            setPasswordError();
        } else {
            etPasswordConfirmation.requestFocus();
            setPasswordsNotMatchingError();
        }
    }

    @UiThread @Override
    public void showNewPasswordForm() {
        // Sets the indicator to step 2, the same value as the content index.
        vfContent.setDisplayedChild(CONTENT_VIEW_FLIPPER_INDEX_PASSWORD_ENTRY);
        flowIndicator.setProgressIndex(CONTENT_VIEW_FLIPPER_INDEX_PASSWORD_ENTRY);
    }

    @UiThread @Override
    public void showLoading() {
        // Child 1 of vfProgress is the loading state and child 0 the normal state. hideLoading
        // switches back to child 0.
        vfProgress.setDisplayedChild(1);
    }

    @UiThread @Override
    public void hideLoading() {
        vfProgress.setDisplayedChild(0);
    }

    @UiThread @Override
    public void showSuccess() {
        // The indicator is not updated here, so it keeps whatever step was last set.
        vfContent.setDisplayedChild(CONTENT_VIEW_FLIPPER_INDEX_SUCCESS);
    }

    @UiThread @Override
    public void showPinEntryForm(String email) {
        // The entered e-mail is inserted into the description text so the user can see where the
        // PIN was sent.
        tvEnterPinDescription.setText(getResources().getString(R.string.text_check_email_description, email));
        flowIndicator.setProgressIndex(CONTENT_VIEW_FLIPPER_INDEX_PIN_ENTRY);
        vfContent.setDisplayedChild(CONTENT_VIEW_FLIPPER_INDEX_PIN_ENTRY);
    }

    @UiThread @Override
    public void showEmailEntry() {
        flowIndicator.setProgressIndex(CONTENT_VIEW_FLIPPER_INDEX_EMAIL_ENTRY);
        vfContent.setDisplayedChild(CONTENT_VIEW_FLIPPER_INDEX_EMAIL_ENTRY);
    }

    @UiThread @Override
    public void notifyRequestFailed(RequestError error) {
        // Error display is delegated to the inherited BaseView helper.
        showRequestErrorToast(error);
    }

}
