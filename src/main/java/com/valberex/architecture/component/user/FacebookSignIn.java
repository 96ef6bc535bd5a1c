/*
 * Runs a Facebook login and reports the outcome to a SocialMediaSignInListener: success with the
 * access-token string, cancel, or error. The constructor gives the shared LoginManager a callback
 * tied to this object's own CallbackManager. start launches the login asking only for
 * public_profile. The host must pass its activity results to onActivityResult so the
 * CallbackManager can deliver the outcome to that callback.
 */
package com.valberex.architecture.component.user;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

public class FacebookSignIn {

  private static final String TAG = "FacebookSignIn";
  private final CallbackManager callbackManager;
  private final Activity context;
  private Fragment fragment;

  public FacebookSignIn(Fragment fragment, final SocialMediaSignInListener listener) {
    this(fragment.getActivity(), listener);
    this.fragment = fragment;
  }

  /**
   * Reached only through the fragment constructor, which sets fragment right after it returns, so
   * start takes the fragment branch in the code shown.
   */
  private FacebookSignIn(Activity context, final SocialMediaSignInListener listener) {
    this.context = context;
    callbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override public void onSuccess(LoginResult loginResult) {
        // Only the raw token string is passed on; the rest of the login result is dropped.
        String token = loginResult.getAccessToken().getToken();
        listener.onSuccess(token);

      }

      @Override public void onCancel() {
        listener.onCancel();
      }

      @Override public void onError(FacebookException error) {
        // Only the message is logged; the listener gets no error details.
        Log.i(TAG, "onError() called with: error = [" + error.getMessage() + "]");
        listener.onError();
      }
    });
  }

  public void start() {
    if (fragment != null) {
      // The fragment's activity is read again at login time rather than taken from the stored
      // context.
      LoginManager.getInstance().logInWithReadPermissions(fragment.getActivity(), Collections.singletonList("public_profile"));
    } else {
      LoginManager.getInstance().logInWithReadPermissions(context, Collections.singletonList("public_profile"));
    }
  }

  /**
   * Without this forwarding, no success, cancel or error callback fires.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }
}
