package com.valberex.architecture.component.user.fragment;

/**
 * Callback the Facebook-connect view fires when the user asks to sign in.
 */
public interface FacebookConnectViewListener {

    void onFacebookSignInClicked();

}
