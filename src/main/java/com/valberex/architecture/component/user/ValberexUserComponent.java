/*
 * Keeps the app's API session tied to the user's credentials. When the API context model changes
 * and a user is loaded, it posts a login carrying the Facebook token, the stored username and
 * password, and the notification key; the returned Session is stored in sessionModel. A global
 * request interceptor handles any 401: it pauses the main Volley queue and logs in again on a
 * separate queue. On success it stores the new session, re-queues the failed request, stamps the
 * new session id on pending requests and resumes. On failure it cancels everything pending. A 400
 * or 404 on either login is passed to the optional ReauthenticationFailedHandler.
 */
package com.valberex.architecture.component.user;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.model.UserApiContextModel;
import com.valberex.architecture.component.network.network.BaseRequest;
import com.valberex.architecture.component.network.network.PostRequest;
import com.valberex.architecture.component.network.network.PutRequest;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.notification.model.NotificationKeyModel;
import com.valberex.architecture.component.shared.component.BaseComponent;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.user.repository.domain.Session;
import com.valberex.architecture.component.user.repository.domain.User;
import com.valberex.architecture.component.user.repository.domain.UserVehicle;
import com.valberex.architecture.component.user.repository.model.SessionModel;
import com.valberex.architecture.component.user.repository.model.UserModel;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean(scope = EBean.Scope.Singleton)
public class ValberexUserComponent extends BaseComponent {

  /**
   * Supplies the stored username and password sent with every login.
   */
  @Pref UserPersistentStorage_ persistentStorage;
  @Bean NotificationKeyModel notificationKeyModel;
  @Bean UserModel userModel;
  @Bean SessionModel sessionModel;
  @Bean UserVehicleModel userVehicleModel;
  @Bean HeaderHelper headerHelper;
  @Bean UserApiContextModel userApiContextModel;
  @Bean VolleyHandler volleyHandler;

  /**
   * Optional; null means login rejections are not reported to anyone.
   */
  private ReauthenticationFailedHandler reauthenticationFailedHandler;

  private final ObservableListener facebookLogoutBinder = new ObservableListener() {
    @Override public void onDataChanged() {
      // Runs on user-model changes; only a missing user combined with a still-present Facebook
      // token triggers the Facebook logout.
      if (!userModel.isDataAvailable() && AccessToken.getCurrentAccessToken() != null) {
        // user has been logged out of our API so we should force a logout of Facebook too
        LoginManager.getInstance().logOut();
      }
    }
  };

  private final ObservableListener initialAuthenticationBinder = new ObservableListener() {
    @Override public void onDataChanged() {
      // Bound to the API context model. Both the login link and a loaded user are required, so a
      // context change while no user is loaded sends nothing.
      if (userApiContextModel.isDataAvailable() && userModel.isDataAvailable()) {
        JsonObject body = new JsonObject();
        body.addProperty("facebookToken", getFacebookToken());
        // getOr(null) yields null when nothing is stored, so the JSON then carries a null username
        // or password.
        body.addProperty("username", persistentStorage.username().getOr(null));
        body.addProperty("password", persistentStorage.password().getOr(null));
        body.addProperty("notificationKey", notificationKeyModel.getData());

        volleyHandler.getRequestQueue().add(new PostRequest<>(//
            userApiContextModel.getData().getLink("login"), //
            body, //
            Session.class, //
            headerHelper.getHeaders(), //
            session -> sessionModel.setData(session), //
            (error, url) -> {
              // Only 400 or 404 count as a rejected login; errors without a network response, and
              // other codes, change nothing.
              if (error.networkResponse != null && (error.networkResponse.statusCode == 400 || error.networkResponse.statusCode == 404)) {
                handleReAuthenticationFailed();
              }
            }//
        ));
      }
    }
  };

  private final ObservableListener userVehicleBinder = new ObservableListener() {
    @Override public void onDataChanged() {
      if (!userModel.isDataAvailable()) {
        // Vehicle data is cleared whenever the user is gone, so it cannot outlive the user it
        // belonged to.
        userVehicleModel.clear();
      }
    }
  };

  @Override protected void afterInject() {
    super.afterInject();
    VolleyLog.DEBUG = false;
    final ValberexUserComponent component = this;
    // Registered process-wide on BaseRequest. It returns true only for the 401 case it takes over,
    // and false otherwise.
    BaseRequest.addInterceptor((error, failedRequest, errorListener) -> {
      // For example, a 401 received before the API context is loaded returns false, because no
      // login link is known yet.
      if (error.networkResponse != null && (error.networkResponse.statusCode == 401) && component.userApiContextModel.isDataAvailable()) {
        /**
         * we have received a 401 from our API so need to re authenticate. But firstly we pause the Volley queue so that pending
         * requests wait for the new session.
         */
        component.volleyHandler.getRequestQueue().stop();
        JsonObject body = new JsonObject();
        body.addProperty("facebookToken", getFacebookToken());
        body.addProperty("username", persistentStorage.username().getOr(null));
        body.addProperty("password", persistentStorage.password().getOr(null));
        body.addProperty("notificationKey", notificationKeyModel.getData());
        // A separate queue is needed because the main queue was just stopped, and the login
        // request must still run.
        RequestQueue queue = Volley.newRequestQueue(((BaseComponent) component).context);
        queue.add(new PostRequest<>(//
            component.userApiContextModel.getData().getLink("login"), //
            body, //
            Session.class, //
            component.headerHelper.getHeaders(), //
            session -> {
              component.sessionModel.setData(session);
              /**
               * now we have a valid session again we can go and re attempt the previous request that caused the 401 response
               */
              component.volleyHandler.getRequestQueue().add(failedRequest);
              /**
               * we also need to update the pending requests with the new session id
               */
              component.volleyHandler.getRequestQueue().cancelAll(request -> {
                try {
                  request.getHeaders().put("X-Session-Id", component.sessionModel.getData().getSessionId());
                } catch (AuthFailureError e) {
                  e.printStackTrace();
                }
                return false;
              });
              component.volleyHandler.getRequestQueue().start();
              // The temporary queue is stopped only after the main queue is running again.
              queue.stop();
            }, (error1, url) -> {
          /**
           * re authentication failed so we inform the original error listener that it has errored,
           * then cancel all pending requests in the queue
           */
          errorListener.onErrorResponse(null, null);
          component.volleyHandler.getRequestQueue().cancelAll(request -> true);
          // The queue is restarted after being emptied, so later requests run normally instead of
          // staying paused.
          component.volleyHandler.getRequestQueue().start();
          queue.stop();
          if (error1 != null && error1.networkResponse != null) {
            if (error1.networkResponse.statusCode == 400 || error1.networkResponse.statusCode == 404) {
              handleReAuthenticationFailed();
            }
          }
        }));
        return true;
      }
      return false;
    });
  }

  /**
   * Does nothing when no handler has been set.
   */
  final void handleReAuthenticationFailed() {
    if (reauthenticationFailedHandler != null) {
      reauthenticationFailedHandler.handleReAuthenticationFailed();
    }
  }

  @Override protected void bindModels() {
    // User changes drive both vehicle clearing and the Facebook logout; API context changes drive
    // the initial login.
    bind(userModel, userVehicleBinder, facebookLogoutBinder);
    bind(userApiContextModel, initialAuthenticationBinder);
  }

  /**
   * Returns null when no one is signed in to Facebook; the login body then sends facebookToken as
   * null.
   */
  final String getFacebookToken() {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    if (accessToken != null) {
      return accessToken.getToken();
    } else {
      return null;
    }
  }

  /**
   * Requires userModel to already hold a user. That cached object is edited in place with the new
   * VIN, sent by PUT to the user's own URL, and replaced by the server's copy on success. On
   * failure nothing is reported and the model keeps the edited object.
   */
  public void doPairVehicleRequest(String vin) {
    User user = userModel.getData();
    user.setVehicle(new UserVehicle(vin));

    final ValberexUserComponent component = this;
    volleyHandler.getRequestQueue().add(new PutRequest<>(//
        userModel.getSelfUrl(), //
        user, //
        User.class, //
        headerHelper.getHeaders(), //
        user1 -> {
          component.userModel.setData(user1);
        }, (error, url) -> {
      // errors are ignored
    }));
  }

  public void setReauthenticationFailedHandler(ReauthenticationFailedHandler reauthenticationFailedHandler) {
    this.reauthenticationFailedHandler = reauthenticationFailedHandler;
  }
}
