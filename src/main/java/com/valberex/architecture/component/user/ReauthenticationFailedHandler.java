package com.valberex.architecture.component.user;

/**
 * Callback the user component calls when the API rejects its login.
 */
public interface ReauthenticationFailedHandler {
  void handleReAuthenticationFailed();
}
