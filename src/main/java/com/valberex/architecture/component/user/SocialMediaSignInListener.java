package com.valberex.architecture.component.user;

/**
 * Outcome callback for a social sign-in; success carries the provider's token.
 */
public interface SocialMediaSignInListener {
  void onSuccess(String token);

  void onCancel();

  void onError();
}
