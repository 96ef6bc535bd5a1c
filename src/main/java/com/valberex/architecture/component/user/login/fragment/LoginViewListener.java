/*
 * User actions the login view reports to its controller: credential login, account creation,
 * forgotten password and Facebook sign-in.
 */
package com.valberex.architecture.component.user.login.fragment;

public interface LoginViewListener {
    void onLoginClicked(String username, String password);

    void createAccountClicked();

    void forgotPasswordClicked();

    void facebookSignInClicked();
}
