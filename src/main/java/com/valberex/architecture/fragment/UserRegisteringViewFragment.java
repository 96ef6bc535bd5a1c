/*
 * Registration screen. chipId and token arrive as arguments and are handed to a new
 * UserRegisteringFragment controller, and UserRegisteringView is built around the controller
 * SimpleViewFragment holds.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.view.View;

import com.valberex.architecture.component.user.fragment.UserRegisteringFragment;
import com.valberex.architecture.component.user.fragment.UserRegisteringFragment_;
import com.valberex.architecture.view.registering.UserRegisteringView_;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class UserRegisteringViewFragment extends SimpleViewFragment<UserRegisteringFragment> {

    private static final String TAG_USER_REGISTERING_FRAGMENT = "com.valberex.architecture.fragment.UserRegisteringViewFragment.TAG_USER_REGISTERING_FRAGMENT";

    @FragmentArg String chipId;
    @FragmentArg String token;

    @Override
    protected UserRegisteringFragment createMainFragment() {
        // Runs only when no controller is found under the tag, so the two values reach the
        // controller on first creation; a restored controller keeps the arguments it was built
        // with. Either value can be null if the builder omitted it.
        return UserRegisteringFragment_.builder()
                .chipId(chipId)
                .token(token)
                .build();
    }

    @Override
    protected View createView(Context context) {
        return UserRegisteringView_.build(getContext(), fragment);
    }

    @Override
    protected String getMainFragmentTag() {
        return TAG_USER_REGISTERING_FRAGMENT;
    }

}
