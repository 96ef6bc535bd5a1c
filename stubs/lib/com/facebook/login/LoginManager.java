// Stand-in for the Facebook SDK's LoginManager (a sign-in service, not reachable here).
// logInWithReadPermissions starts no activity and calls no server: it makes a token locally and, on the
// main thread, delivers it as an activity result to the CallbackManager last registered through
// registerCallback (callbackManager.onActivityResult(LOGIN_REQUEST_CODE, RESULT_OK, data)). That is the
// route a real sign-in result takes once the app has forwarded it to the CallbackManager, and the app
// passes the host activity, whose own onActivityResult does not reach its fragments; the registered
// FacebookCallback then hears onSuccess with a LoginResult, and AccessToken.getCurrentAccessToken()
// answers the token until logOut.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String EXTRA_TOKEN = "com.facebook.login.token";

    private static LoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CallbackManager callbackManager;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerHandler(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
                return;
            }
            String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
            if (token == null) {
                callback.onError(new FacebookException("No access token in the sign-in result"));
                return;
            }
            AccessToken accessToken = new AccessToken(token);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManager target = callbackManager;
        final Intent data = new Intent().putExtra(EXTRA_TOKEN, UUID.randomUUID().toString().replace("-", ""));
        mainHandler.post(() -> {
            if (target != null) {
                target.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, data);
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
