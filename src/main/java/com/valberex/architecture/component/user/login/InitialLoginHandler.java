/*
 * Logs a user in with either a username and password or a Facebook token by posting a JSON body to
 * the "login" link of the user API context. On success it stores the returned Session in the
 * session model. prepareLoginRequest builds the body and either sends it at once or waits for the
 * API context through a listener that removes itself after use. doLoginRequest queues a
 * PostRequest on the Volley queue. When credentials were used, a successful response first saves
 * them to persistent storage, then sets the session, then notifies the listener. On failure the
 * listener receives the RequestError.
 */
package com.valberex.architecture.component.user.login;

import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.model.UserApiContextModel;
import com.valberex.architecture.component.network.network.PostRequest;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.notification.model.NotificationKeyModel;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.user.UserPersistentStorage_;
import com.valberex.architecture.component.user.repository.domain.Session;
import com.valberex.architecture.component.user.repository.model.SessionModel;
import com.google.gson.JsonObject;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class InitialLoginHandler {

	public interface InitialLoginListener {
        void onLoginComplete();

        void onLoginFailed(RequestError requestError);
    }

    @Pref
	UserPersistentStorage_ persistentStorage;
    @Bean
    SessionModel sessionModel;
    @Bean
    NotificationKeyModel notificationKeyModel;
    @Bean
    VolleyHandler volleyHandler;
    @Bean
    HeaderHelper headerHelper;
    @Bean
    UserApiContextModel userApiContextModel;

    /**
     * Success is reported through this field, while a failure goes to the listener captured with
     * that particular request.
     */
    private InitialLoginListener loginListener;

    public void login(String username, String password, InitialLoginListener loginListener) {
        prepareLoginRequest(null, username, password, loginListener);
    }

    public void login(String token, InitialLoginListener loginListener) {
        prepareLoginRequest(token, null, null, loginListener);
    }

    /**
     * Token login passes null credentials and password login passes a null token, so the unused
     * properties are added with null values.
     */
    private void prepareLoginRequest(String token, final String username, final String password, final InitialLoginListener loginListener) {
        this.loginListener = loginListener;
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("facebookToken", token);
        jsonObject.addProperty("username", username);
        jsonObject.addProperty("password", password);
        // The notification key is read here, when the body is built, not later when a deferred
        // request is actually sent.
        jsonObject.addProperty("notificationKey", notificationKeyModel.getData());

        // The request URL comes from the API context's "login" link, so if that data is not there
        // yet the send waits until a data change makes it available.
        if (userApiContextModel.isDataAvailable()) {
            doLoginRequest(username, password, loginListener, jsonObject);
        } else {
            userApiContextModel.addListener(new ObservableListener() {
                @Override
                public void onDataChanged() {
                    // A change may arrive while data is still unavailable. In that case the
                    // listener stays registered and does nothing, so the request is queued only
                    // once.
                    if (userApiContextModel.isDataAvailable()) {
                        doLoginRequest(username, password, loginListener, jsonObject);
                        userApiContextModel.removeListener(this);
                    }
                }
            });
        }
    }

    private void doLoginRequest(final String username, final String password, final InitialLoginListener loginListener, JsonObject jsonObject) {
        PostRequest<Session> request = new PostRequest<>(userApiContextModel.getData().getLink("login"), jsonObject,
                Session.class, headerHelper.getHeaders(), response -> {
                    // Only the username/password path stores credentials; a token login writes
                    // nothing to storage.
                    if (username != null && password != null) {
                        persistentStorage.edit()
                                .username().put(username)
                                .password().put(password)
                                .apply();
                    }
                    // The session is stored before the listener runs, so onLoginComplete handlers
                    // can already read it.
                    sessionModel.setData(response);
                    onLoginComplete();
                }, (error, message) -> {
                    // Only the second argument, the RequestError, is forwarded; the first is
                    // ignored.
                    loginListener.onLoginFailed(message);
                });
        // Queuing is asynchronous: login returns at once, and the callbacks above run later when
        // the response arrives.
        volleyHandler.getRequestQueue().add(request);
    }

    private void onLoginComplete() {
        loginListener.onLoginComplete();
    }

}
