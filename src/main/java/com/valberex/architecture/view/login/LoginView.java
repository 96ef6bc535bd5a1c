/*
 * Login screen view group that reads an email and password, checks the email format, and hands the
 * pair to a LoginViewListener. The other side drives it back through the LoginViewPresenter
 * methods to show progress, completion or errors. Fields marked @ViewById stay null until the
 * LoginView_ subclass binds them, so instances should come from LoginView_.build. In the progress
 * flipper, child 0 is the in-progress state and child 1 the completed state.
 */
package com.valberex.architecture.view.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.user.login.fragment.LoginViewListener;
import com.valberex.architecture.component.user.login.fragment.LoginViewPresenter;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.view_login)
public class LoginView extends BaseView implements LoginViewPresenter {

    @ViewById
    EditText etEmail, etPassword;

    @ViewById
    ViewFlipper progressViewFlipper;

    @ViewById
    View loginForm;

    @ViewById
    Button bFacebookSignIn;

    private final LoginViewListener listener;

    public LoginView(Context context, LoginViewListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void setUsername(final String username) {
        etEmail.setText(username);
    }

    @Override
    public void setPassword(final String password) {
        etPassword.setText(password);
    }

    /**
     * Moves focus to the password field on the keyboard's Next action; any other action id is
     * ignored here.
     */
    @EditorAction
    void etEmail(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            etPassword.requestFocus();
        }
    }

    @EditorAction
    void etPassword(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The keyboard is hidden before validation, so it stays closed even when the email is
            // then rejected.
            Utils.hideKeyboard(getContext(), etPassword);
            login();
        }
    }

    /**
     * Keyboard submit path: a rejected email is flagged on the field itself through setError and
     * the listener is not called.
     */
    private void login() {
        String email = etEmail.getText().toString();
        if (!Utils.isEmailValid(email)) {
            etEmail.setError(getResources().getString(R.string.err_enter_valid_email));
            return;
        }

        // Only the email is validated; the password goes to the listener as typed, even when
        // empty.
        String password = etPassword.getText().toString();
        listener.onLoginClicked(email, password);
    }

    @Click
    void bCreateAccountClicked() {
        listener.createAccountClicked();
    }

    @Click
    void bForgotPasswordClicked() {
        listener.forgotPasswordClicked();
    }

    @Click
    void bFacebookSignInClicked() {
        listener.facebookSignInClicked();
    }

    @Click
    void bLoginClicked() {
        // Same check as login(), but a rejected email is reported as a short message via
        // notifyShort instead of a field error.
        String email = etEmail.getText().toString();
        if (!Utils.isEmailValid(email)) {
            notifyShort(R.string.err_enter_valid_email);
            return;
        }

        String password = etPassword.getText().toString();
        listener.onLoginClicked(email, password);
    }

    @Override
    public void notifyLoginCanceled() {
        notifyShort(R.string.err_login_canceled);
    }

    @Override
    public void notifyLoginFailed() {
        notifyLong(R.string.err_login_failed);
    }

    @Override
    public void showLoginProgress() {
        // INVISIBLE, unlike GONE, keeps the form's space in the layout while the flipper shows.
        loginForm.setVisibility(View.INVISIBLE);
        progressViewFlipper.setVisibility(View.VISIBLE);
        // Facebook sign-in stays disabled during a request; hideLoginProgress re-enables it, while
        // showLoginComplete leaves it as it is.
        bFacebookSignIn.setEnabled(false);

        if (progressViewFlipper.getDisplayedChild() != 0) {
            progressViewFlipper.setDisplayedChild(0);
        }
    }

    @Override
    public void hideLoginProgress() {
        loginForm.setVisibility(View.VISIBLE);
        progressViewFlipper.setVisibility(View.INVISIBLE);
        bFacebookSignIn.setEnabled(true);

        // Resets the flipper to child 0, so after showLoginComplete has shown child 1, a later
        // showLoginProgress starts from the progress state again.
        if (progressViewFlipper.getDisplayedChild() != 0) {
            progressViewFlipper.setDisplayedChild(0);
        }
    }

    @Override
    public void showLoginComplete() {
        loginForm.setVisibility(View.INVISIBLE);
        progressViewFlipper.setVisibility(View.VISIBLE);

        if (progressViewFlipper.getDisplayedChild() != 1) {
            progressViewFlipper.setDisplayedChild(1);
        }
    }

    @Override
    public void notifyRequestError(RequestError error) {
        showRequestErrorToast(error);
    }

    @Override
    public void notifyInternetNotAvailable() {
        notifyShort(R.string.err_no_internet_connection);
    }

}
