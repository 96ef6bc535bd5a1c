/*
 * Registers a new user from an email form or a Facebook token and then logs them in. Both paths
 * build a User, attach a vehicle made from the chipId argument and POST it to the API's register
 * link, and on success a second POST to the login link creates a session. The session is stored in
 * the session model, then the presenter shows completion and the listener is told. If a token
 * argument is given, registration starts right after injection without any user input, and form
 * credentials are saved to preferences only after login succeeds.
 */
package com.valberex.architecture.component.user.fragment;

import android.content.Intent;

import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.model.UserApiContextModel;
import com.valberex.architecture.component.network.network.PostRequest;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.notification.model.NotificationKeyModel;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.user.FacebookSignIn;
import com.valberex.architecture.component.user.SocialMediaSignInListener;
import com.valberex.architecture.component.user.UserPersistentStorage_;
import com.valberex.architecture.component.user.repository.domain.Session;
import com.valberex.architecture.component.user.repository.domain.User;
import com.valberex.architecture.component.user.repository.domain.UserVehicle;
import com.valberex.architecture.component.user.repository.model.SessionModel;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment
public class UserRegisteringFragment extends BaseControllerFragment<UserRegisteringFragmentListener, UserRegisteringViewPresenter> implements UserRegisteringViewListener {

    private static final String TAG = "UserRegisteringFragment";

    /**
     * Facebook token supplied when the fragment is created; if present, afterInject registers with
     * it at once.
     */
    @FragmentArg
    String token;
    /**
     * Used to build the vehicle sent with every registration.
     */
    @FragmentArg
    String chipId;

    @Bean
    NotificationKeyModel notificationKeyModel;
    @Bean
    SessionModel sessionModel;
    @Bean
    UserApiContextModel userApiContextModel;
    @Bean
    VolleyHandler volleyHandler;
    @Bean
    HeaderHelper headerHelper;
    @Pref
    UserPersistentStorage_ persistentStorage;

    @Override
    protected void afterInject() {
        super.afterInject();

        // Auto-start path with no username or password, so nothing is saved to preferences.
        if (token != null) {
            getPresenter().showLoading();

            User facebookRegisteringUser = new User();
            facebookRegisteringUser.setFacebookToken(token);
            doRegisterRequest(facebookRegisteringUser, token, null, null);
        }
    }

    @Override
    protected void bindModels() {

    }

    @Override
    public void onRegisterClicked(String name, String email, String password, long dateOfBirth, User.Gender gender, boolean confirmedAdult) {
        // A birth time later than today minus 18 years means under 18, so someone born 17 years
        // ago who has not confirmed sees the minor dialog and nothing is sent; confirming
        // adulthood skips the check.
        if (dateOfBirth > getTimestamp18YearsAgo() && !confirmedAdult) {
            getPresenter().showMinorDialog();
        } else {
            getPresenter().showLoading();

            User registeringUser = new User();
            registeringUser.setName(name);
            registeringUser.setEmail(email);
            registeringUser.setPassword(password);
            registeringUser.setBirthday(dateOfBirth);
            registeringUser.setGender(gender);

            doRegisterRequest(registeringUser, null, email, password);
        }
    }

    /**
     * Current time minus 18 calendar years in epoch milliseconds, taken from the device clock and
     * default time zone.
     */
    private long getTimestamp18YearsAgo() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -18);
        return cal.getTimeInMillis();
    }

    /*-------------- Network --------------*/

    private void doRegisterRequest(User registeringUser, String facebookToken, String username, String password) {
        // Changes the passed user so every registration carries the chip's vehicle.
        registeringUser.setVehicle(new UserVehicle(chipId));

        // Passes null where the profile requests give a response class and ignores the response,
        // so success only starts the session request with the same credentials.
        volleyHandler.getRequestQueue().add(new PostRequest<>(
                userApiContextModel.getData().getLink("register"),
                registeringUser,
                null,
                headerHelper.getHeaders(),
                user -> doSessionRequest(facebookToken, username, password),
                (volleyError, requestError) -> {
                    getPresenter().notifyRequestError(requestError);
                    getPresenter().hideLoading();
                }));
    }

    private void doSessionRequest(String facebookToken, String username, String password) {
        JsonObject sessionBody = new JsonObject();
        // The Facebook path sends a token with null username and password and the form path the
        // reverse; Gson adds null values as JSON null.
        sessionBody.addProperty("facebookToken", facebookToken);
        sessionBody.addProperty("username", username);
        sessionBody.addProperty("password", password);
        sessionBody.addProperty("notificationKey", notificationKeyModel.getData());

        volleyHandler.getRequestQueue().add(new PostRequest<>(
                userApiContextModel.getData().getLink("login"),
                sessionBody,
                Session.class,
                headerHelper.getHeaders(),
                session -> {
                    // Only the form path saves credentials, and only after login succeeded.
                    if (username != null && password != null) {
                        persistentStorage.edit()
                                .username().put(username)
                                .password().put(password)
                                .apply();
                    }

                    // The session is stored before the listener is told, so it is in place when
                    // the listener reacts.
                    sessionModel.setData(session);
                    getPresenter().showRegistrationComplete();
                    getListener().onRegistrationComplete();
                },
                (volleyError, requestError) -> {
                    // A login failure after a successful registration is reported as a registering
                    // failure.
                    getPresenter().notifyRegisteringFailed(requestError);
                    getPresenter().hideLoading();
                }));
    }

    /*---------------------- Facebook Register ----------------------*/

    private FacebookSignIn facebookSignIn;

    @Override
    public void onFacebookClicked() {
        getPresenter().showLoading();

        // Kept in a field so onActivityResult can hand it the sign-in result.
        facebookSignIn = new FacebookSignIn(this, new SocialMediaSignInListener() {

            @Override
            public void onSuccess(String token) {
                User facebookRegisteringUser = new User();
                facebookRegisteringUser.setFacebookToken(token);
                // Same register-then-login flow as the token argument.
                doRegisterRequest(facebookRegisteringUser, token, null, null);
            }

            @Override
            public void onError() {
                // No request error exists here, so null is passed.
                getPresenter().notifyRegisteringFailed(null);
                getPresenter().hideLoading();
            }

            @Override
            public void onCancel() {
                getPresenter().notifyRegisteringCanceled();
                getPresenter().hideLoading();
            }
        });
        facebookSignIn.start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once Facebook sign-in has started in this fragment.
        if (facebookSignIn != null) {
            facebookSignIn.onActivityResult(requestCode, resultCode, data);
        }
    }
}
