// Stand-in for the Facebook SDK's LoginManager (a sign-in service, not reachable here).
// logInWithReadPermissions calls no server and shows no screen: it answers the current token while one is
// signed in (as the SDK keeps it until logOut), else makes a token locally, and, on the main thread, hands
// it to the activity as the result of the sign-in screen the SDK would have started
// (activity.onActivityResult(LOGIN_REQUEST_CODE, RESULT_OK, data)), as the system returns a result. The
// app hands it on to the CallbackManager; the FacebookCallback registered there hears onSuccess with a
// LoginResult, and AccessToken.getCurrentAccessToken() answers the token until logOut.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String EXTRA_TOKEN = "com.facebook.login.token";

    private static LoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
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
        final AccessToken current = AccessToken.getCurrentAccessToken();
        final Intent data = new Intent().putExtra(EXTRA_TOKEN, current != null ? current.getToken() : UUID.randomUUID().toString().replace("-", ""));
        mainHandler.post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, LOGIN_REQUEST_CODE, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
