/*
 * Drives the password recovery flow. The server's recovery request object, kept in
 * UserPasswordRecoveryRequestModel, decides which form the presenter shows. Each user action posts
 * to a link taken from the stored request or the user API context. A successful response is
 * written back into the model, which fires viewStateBinder to pick the next step. After success
 * the view closes itself after a delay; cancel and continue clear the model and ask the listener
 * to hide the view.
 */
package com.valberex.architecture.component.passwordrecovery;

import android.os.Handler;
import android.widget.Toast;

import com.valberex.architecture.R;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.model.UserApiContextModel;
import com.valberex.architecture.component.network.network.GetRequest;
import com.valberex.architecture.component.network.network.PostRequest;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.passwordrecovery.domain.UserPasswordRecoveryRequest;
import com.valberex.architecture.component.passwordrecovery.model.UserPasswordRecoveryRequestModel;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.google.gson.JsonObject;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class UserPasswordRecoveryFragment extends BaseControllerFragment<UserPasswordRecoveryFragmentListener, UserPasswordRecoveryFragmentPresenter>
        implements UserPasswordRecoveryViewListener {

    /**
     * Runs the delayed close after a successful reset; onDestroyView removes that pending
     * callback.
     */
    private Handler handler;

    @Bean
    UserPasswordRecoveryRequestModel userPasswordRecoveryRequestModel;

    @Bean
    VolleyHandler volleyHandler;

    @Bean
    HeaderHelper headerHelper;

    @Bean
    UserApiContextModel userApiContextModel;

    @Override
    protected void afterInject() {
        super.afterInject();

        handler = new Handler();
        // A request left in the model from earlier is fetched again from its self link, so the
        // form follows the server's current state.
        if (userPasswordRecoveryRequestModel.isDataAvailable()) {
            String selfPath = userPasswordRecoveryRequestModel.getData().getLink("self");
            getRecoveryRequest(selfPath);
        }
    }

    private void getRecoveryRequest(String path) {
        getPresenter().showLoading();
        // On success the response replaces the model, which triggers viewStateBinder.
        GetRequest<UserPasswordRecoveryRequest> request = new GetRequest<>(path, UserPasswordRecoveryRequest.class, headerHelper.getHeaders(), response -> {
            userPasswordRecoveryRequestModel.setData(response);
            getPresenter().hideLoading();
        }, (error, requestError) -> {
            // The server's answer (such as an ended recovery) clears the stored request; without
            // one it is kept so the recovery can continue. The user is told either way.
            if (error != null && error.networkResponse != null) {
                userPasswordRecoveryRequestModel.clear();
            }
            getPresenter().notifyRequestFailed(requestError);
            getPresenter().hideLoading();

        });

        volleyHandler.getRequestQueue().add(request);
    }

    @Override
    protected void bindModels() {
        // Ties viewStateBinder to every change of the recovery request model.
        bind(userPasswordRecoveryRequestModel, viewStateBinder);
    }

    /**
     * The checks run in order, so a request carrying both a verify_pin and an update_password link
     * shows the PIN form first. A request with neither link and no success flag changes nothing on
     * screen.
     */
    private final ObservableListener viewStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (!userPasswordRecoveryRequestModel.isDataAvailable()) {
                getPresenter().showEmailEntry();
            } else if (userPasswordRecoveryRequestModel.getData().hasLink("verify_pin")) {
                getPresenter().showPinEntryForm(userPasswordRecoveryRequestModel.getData().getEmail());
            } else if (userPasswordRecoveryRequestModel.getData().hasLink("update_password")
                    && !userPasswordRecoveryRequestModel.getData().isPasswordUpdatedSuccessfully()) {
                getPresenter().showNewPasswordForm();
            } else if (userPasswordRecoveryRequestModel.getData().isPasswordUpdatedSuccessfully()) {
                onPasswordResetSuccess();
            }
        }
    };

    private void onPasswordResetSuccess() {
        getPresenter().showSuccess();
        // After showing success, the view closes itself 2000 ms later through onContinueClicked.
        handler.postDelayed(hideViewRunnable, 2000);
    }

    private final Runnable hideViewRunnable = () -> onContinueClicked();

    @Override
    public void onCancelClicked() {
        // Clearing the model means the next recovery starts again at email entry.
        userPasswordRecoveryRequestModel.clear();
        getListener().hidePasswordRecoveryView();
    }

    /**
     * Posts {"email": email} to the passwordrecovery link from the user API context. A null
     * response leaves the model unchanged and only shows a toast; a non-null one becomes the new
     * model value.
     */
    @Override
    public void onSendPinClicked(String email) {
        getPresenter().showLoading();
        JsonObject object = new JsonObject();
        object.addProperty("email", email);

        PostRequest<UserPasswordRecoveryRequest> request = new PostRequest<>(userApiContextModel.getData().getLink("passwordrecovery"), object, UserPasswordRecoveryRequest.class, headerHelper.getHeaders(), response -> {
            if (response == null) {
                getPresenter().hideLoading();

                //FIXME: This toast does not belong here...the email input should be in 'error' state instead
                Toast.makeText(getContext(), R.string.err_enter_valid_email, Toast.LENGTH_LONG).show();
            } else {
                userPasswordRecoveryRequestModel.setData(response);
                getPresenter().hideLoading();
            }
        }, (error, requestError) -> {
            getPresenter().notifyRequestFailed(requestError);
            getPresenter().hideLoading();
        });

        volleyHandler.getRequestQueue().add(request);
    }

    /**
     * Posts {"value": newPassword} to the update_password link with no response class. On success
     * the flag on the stored request is set and the request is set on the model again, so
     * viewStateBinder reaches onPasswordResetSuccess.
     */
    @Override
    public void onResetPasswordClicked(String newPassword) {
        getPresenter().showLoading();
        JsonObject object = new JsonObject();
        object.addProperty("value", newPassword);

        PostRequest<UserPasswordRecoveryRequest> request = new PostRequest<>(userPasswordRecoveryRequestModel.getData().getLink("update_password"), object, null, headerHelper.getHeaders(), response ->
        {
            UserPasswordRecoveryRequest newUserPasswordRequest = userPasswordRecoveryRequestModel.getData();
            newUserPasswordRequest.setPasswordUpdatedSuccessfully(true);
            userPasswordRecoveryRequestModel.setData(newUserPasswordRequest);
            getPresenter().hideLoading();
        }, (error, requestError) -> {
            getPresenter().notifyRequestFailed(requestError);
            getPresenter().hideLoading();
        });

        volleyHandler.getRequestQueue().add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removing the callback keeps the delayed close from running after the view is gone.
        handler.removeCallbacks(hideViewRunnable);
    }

    @Override
    public void onContinueClicked() {
        // A finished recovery is cleared like a cancelled one, so the next starts from email entry.
        userPasswordRecoveryRequestModel.clear();
        getListener().hidePasswordRecoveryView();
    }

    /**
     * Posts {"value": pinEntry} to the verify_pin link; the response replaces the model, and its
     * links decide the next form.
     */
    @Override
    public void onSubmitPinClicked(String pinEntry) {
        getPresenter().showLoading();
        JsonObject object = new JsonObject();
        object.addProperty("value", pinEntry);

        PostRequest<UserPasswordRecoveryRequest> request = new PostRequest<>(userPasswordRecoveryRequestModel.getData().getLink("verify_pin"), object, UserPasswordRecoveryRequest.class, headerHelper.getHeaders(), response -> {
            userPasswordRecoveryRequestModel.setData(response);
            getPresenter().hideLoading();
        }, (error, requestError) -> {
            getPresenter().notifyRequestFailed(requestError);
            getPresenter().hideLoading();
        });

        volleyHandler.getRequestQueue().add(request);
    }
}
