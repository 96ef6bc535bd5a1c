/*
 * Login screen fragment. It supplies a LoginFragment as the main child, builds the login view with
 * the fragment held by the parent class, and starts the welcome logo animation once ivLogo is
 * bound. A password recovery child can be laid over it on demand. Showing adds that child to the
 * secondary container on the child back stack, and hiding pops that stack, so the two calls work
 * as a pair.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.view.View;

import com.valberex.architecture.R;
import com.valberex.architecture.activity.welcome.WelcomeActivity;
import com.valberex.architecture.component.user.login.fragment.LoginFragment;
import com.valberex.architecture.component.user.login.fragment.LoginFragment_;
import com.valberex.architecture.view.login.LoginView_;

import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class LoginViewFragment extends SimpleViewFragment<LoginFragment> {

    /**
     * Tag under which the parent class registers the main login child; it is handed out through
     * getMainFragmentTag.
     */
    private static final String LOGIN_FRAGMENT_TAG = "com.valberex.architecture.fragment.LoginViewFragment.LOGIN_FRAGMENT_TAG";
    private static final String PASSWORD_RECOVERY_FRAGMENT_TAG = "com.valberex.architecture.fragment.LoginViewFragment.PASSWORD_RECOVERY_FRAGMENT_TAG";

    @ViewById
    View ivLogo;

    @Override
    protected LoginFragment createMainFragment() {
        return LoginFragment_.builder().build();
    }

    @Override
    protected View createView(Context context) {
        return LoginView_.build(getContext(), fragment);
    }

    /**
     * Runs once ivLogo is bound. The cast requires the host activity to be a WelcomeActivity, and
     * requireNonNull throws if the fragment is not attached.
     */
    @AfterViews
    void afterViews() {
        ((WelcomeActivity) Objects.requireNonNull(getActivity())).startLogoAnimation(ivLogo);
    }

    public void showUserPasswordRecoveryFragment() {
        // Keeps repeated calls from stacking a second recovery fragment on top of the first.
        if(isFragmentWithTagAdded(PASSWORD_RECOVERY_FRAGMENT_TAG)) return;
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.vf_fade_in,
                        R.anim.vf_fade_out,
                        R.anim.vf_fade_in,
                        R.anim.vf_fade_out)
                .add(R.id.loginViewSecondaryFragmentContainer,
                        UserPasswordRecoveryViewFragment_.builder()
                                .build(),
                        PASSWORD_RECOVERY_FRAGMENT_TAG)
                .addToBackStack("")
                .commitAllowingStateLoss();
    }

    public void hideUserPasswordRecoveryFragment() {
        // Pops the newest child back stack entry, which is the recovery fragment added with
        // addToBackStack. When the stack is empty, nothing is removed.
        getChildFragmentManager().popBackStack();
    }

    @Override
    protected String getMainFragmentTag() {
        return LOGIN_FRAGMENT_TAG;
    }
}
