/*
 * Callbacks the welcome view fires for its Login and Register buttons.
 */
package com.valberex.architecture.activity.welcome;

interface WelcomeActivityViewListener {

  void onLoginFragmentRequested();

  void onRegisteringFragmentRequested(String token);

}
