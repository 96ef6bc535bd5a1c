/*
 * Controller for the login screen. It checks network state, drives progress and messages through
 * the presenter, and runs InitialLoginHandler for password or Facebook login, reporting results
 * and navigation to its fragment listener. Password login uses the shared initialLoginListener.
 * Facebook login starts a FacebookSignIn and passes its token to the handler with a separate
 * listener that turns a 400 response into an account-creation request carrying that token.
 * Activity results go to the current FacebookSignIn so its flow can complete.
 */
package com.valberex.architecture.component.user.login.fragment;

import android.content.Intent;

import com.valberex.architecture.component.network.model.NetworkStateModel;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.user.FacebookSignIn;
import com.valberex.architecture.component.user.SocialMediaSignInListener;
import com.valberex.architecture.component.user.login.InitialLoginHandler;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class LoginFragment extends BaseControllerFragment<LoginFragmentListener, LoginViewPresenter>
        implements LoginViewListener {

    @Bean
    InitialLoginHandler initialLoginHandler;
    @Bean
    NetworkStateModel networkStateModel;

    /**
     * Set only when a Facebook sign-in starts, and replaced on each new tap.
     */
    private FacebookSignIn facebookSignIn;

    /**
     * One instance serves every password login. A failure shows the error and then hides progress;
     * success shows completion and hands control to the fragment listener.
     */
    private final InitialLoginHandler.InitialLoginListener initialLoginListener = new InitialLoginHandler.InitialLoginListener() {
        @Override
        public void onLoginComplete() {
            getPresenter().showLoginComplete();
            getListener().onLoginComplete();
        }

        @Override
        public void onLoginFailed(RequestError requestError) {
            getPresenter().notifyRequestError(requestError);
            getPresenter().hideLoginProgress();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null until the first Facebook tap, so earlier activity results are handled by
        // super only.
        if (facebookSignIn != null)
            facebookSignIn.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginClicked(String username, String password) {
        // When there is no network, no request is made and progress is never shown.
        if (networkStateModel.getData()) {
            getPresenter().showLoginProgress();
            initialLoginHandler.login(username, password, initialLoginListener);
        } else {
            getPresenter().notifyInternetNotAvailable();
        }
    }

    @Override
    public void createAccountClicked() {
        // Passing null asks for plain account creation; the Facebook path passes its token here
        // instead.
        getListener().onCreateAccountClicked(null);
    }

    @Override
    public void forgotPasswordClicked() {
        getListener().onForgotPasswordClicked();
    }

    @Override
    public void facebookSignInClicked() {
        // The network check comes before showing progress, so progress only appears when a sign-in
        // actually starts.
        if (!networkStateModel.getData()) {
            getPresenter().notifyInternetNotAvailable();
            return;
        }
        getPresenter().showLoginProgress();
        // The sign-in holds this fragment, and onActivityResult forwards results to it.
        facebookSignIn = new FacebookSignIn(this, new SocialMediaSignInListener() {
            @Override
            public void onSuccess(final String token) {
                initialLoginHandler.login(token, new InitialLoginHandler.InitialLoginListener() {
                    @Override
                    public void onLoginComplete() {
                        getPresenter().showLoginComplete();
                        getListener().onLoginComplete();
                    }

                    @Override
                    public void onLoginFailed(RequestError requestError) {
                        // A 400 status from token login is treated as having no account for this
                        // Facebook token. The listener is asked to create one with the token
                        // instead of showing an error; any other status, such as 500, shows the
                        // request error.
                        if (requestError.getStatusCode() == 400) {
                            getListener().onCreateAccountClicked(token);
                        } else {
                            getPresenter().notifyRequestError(requestError);
                        }
                        // Progress is hidden on both failure branches.
                        getPresenter().hideLoginProgress();
                    }
                });
            }

            @Override
            public void onError() {
                // These two paths end before any login request is sent, so only the presenter is
                // updated.
                getPresenter().notifyLoginFailed();
                getPresenter().hideLoginProgress();
            }

            @Override
            public void onCancel() {
                getPresenter().notifyLoginCanceled();
                getPresenter().hideLoginProgress();
            }
        });
        facebookSignIn.start();
    }

    @Override
    protected void bindModels() {

    }
}
