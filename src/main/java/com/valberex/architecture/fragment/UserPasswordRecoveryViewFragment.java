/*
 * Password recovery screen. It keeps a UserPasswordRecoveryFragment controller under one fixed tag
 * and builds UserPasswordRecoveryView around it, with no arguments or secondary panels.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.view.View;

import com.valberex.architecture.component.passwordrecovery.UserPasswordRecoveryFragment;
import com.valberex.architecture.component.passwordrecovery.UserPasswordRecoveryFragment_;
import com.valberex.architecture.view.passwordrecovery.UserPasswordRecoveryView_;

import org.androidannotations.annotations.EFragment;

@EFragment
public class UserPasswordRecoveryViewFragment extends SimpleViewFragment<UserPasswordRecoveryFragment> {

    private static final String FRAGMENT_TAG = "com.valberex.architecture.fragment.UserPasswordRecoveryViewFragment.FRAGMENT_TAG";

    @Override
    protected UserPasswordRecoveryFragment createMainFragment() {
        return UserPasswordRecoveryFragment_.builder().build();
    }

    @Override
    protected View createView(Context context) {
        // Binds the view to the held controller, which after recreation is the restored instance
        // rather than a new one.
        return UserPasswordRecoveryView_.build(context, fragment);
    }

    @Override
    protected String getMainFragmentTag() {
        return FRAGMENT_TAG;
    }

}
