/*
 * Links a Facebook account to the signed-in user: on click it checks connectivity and runs a
 * Facebook sign-in. It then writes the returned token onto the stored user and PUTs it to the
 * user's own URL. The facebookSignIn field holds the sign-in only while it is running, which lets
 * onActivityResult forward results to it. Outcomes reach the view through the presenter.
 */
package com.valberex.architecture.component.user.fragment;

import android.content.Intent;

import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.model.NetworkStateModel;
import com.valberex.architecture.component.network.network.PutRequest;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.user.FacebookSignIn;
import com.valberex.architecture.component.user.SocialMediaSignInListener;
import com.valberex.architecture.component.user.repository.domain.User;
import com.valberex.architecture.component.user.repository.model.UserModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class FacebookConnectFragment
    extends BaseControllerFragment<Object, FacebookConnectViewPresenter>
    implements FacebookConnectViewListener
{

    @Bean
    HeaderHelper headerHelper;

    @Bean
    VolleyHandler volleyHandler;

    @Bean
    UserModel userModel;

    @Bean
    NetworkStateModel networkStateModel;

    @Override
    protected void bindModels() {
    }

    @Override
    public void onFacebookSignInClicked() {
        // Offline clicks stop here, before progress is shown or a sign-in is created.
        if (!networkStateModel.getData()) {
            getPresenter().notifyNoInternetConnection();
            return;
        }

        getPresenter().showProgress();

        // Each callback clears the field first, so a later activity result is not forwarded to a
        // finished sign-in.
        facebookSignIn = new FacebookSignIn(this, new SocialMediaSignInListener() {
            @Override
            public void onSuccess(String facebookToken) {
                facebookSignIn = null;
                onFacebookLoginSuccess(facebookToken);
            }

            @Override
            public void onError() {
                facebookSignIn = null;
                getPresenter().onFacebookLoginFailed();
            }

            @Override
            public void onCancel() {
                facebookSignIn = null;
                getPresenter().onFacebookLoginFailed();
            }
        });

        facebookSignIn.start();
    }

    private FacebookSignIn facebookSignIn;

    private void onFacebookLoginSuccess(String facebookToken) {
        final User user = userModel.getData();
        // The token is set on the User returned by getData, and that same user is sent as the
        // request body.
        user.setFacebookToken(facebookToken);

        // On success the server's copy of the user replaces the model data.
        volleyHandler.getRequestQueue().add(new PutRequest<>(
            userModel.getSelfUrl(),
            user,
            User.class,
            headerHelper.getHeaders(),
            user1 -> userModel.setData(user1),
            (volleyError, errorDetail) -> {

                // 409: this Facebook account is already linked to another user
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 409) {
                    getPresenter().notifyFacebookUserAlreadyConnected();
                }

                // Reached for every error, including the 409 case, so the view always gets the
                // failure notice.
                getPresenter().onFacebookLoginFailed();
            }
        ));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only forwarded while a sign-in is pending; otherwise results go only to the base class.
        if (facebookSignIn != null)
            facebookSignIn.onActivityResult(requestCode, resultCode, data);
    }
}
