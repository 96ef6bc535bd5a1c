/*
 * Navigation callbacks from the login controller; the account-creation token is a Facebook token
 * or null.
 */
package com.valberex.architecture.component.user.login.fragment;

public interface LoginFragmentListener {
    void onCreateAccountClicked(String token);

    void onLoginComplete();

    void onForgotPasswordClicked();
}
