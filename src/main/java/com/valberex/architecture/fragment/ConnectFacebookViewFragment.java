/*
 * Supplies a SimpleViewFragment with a Facebook connect child fragment, a view built from a
 * "connect to see friends" text and that child, and a tag string for it.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.view.View;

import com.valberex.architecture.R;
import com.valberex.architecture.component.user.fragment.FacebookConnectFragment;
import com.valberex.architecture.component.user.fragment.FacebookConnectFragment_;
import com.valberex.architecture.view.fbconnect.FacebookConnectView_;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ConnectFacebookViewFragment extends SimpleViewFragment<FacebookConnectFragment> {

    private static final String CONNECT_FACEBOOK_FRAGMENT_TAG = "com.valberex.architecture.fragment.ConnectFacebookViewFragment.FRIENDS_FRAGMENT_TAG";

    @Override
    protected View createView(Context context) {
        // The view is built around the fragment field, so it depends on the child fragment being
        // set first.
        return FacebookConnectView_.build(getContext(), getString(R.string.text_connect_facebook_to_see_friends), fragment);
    }

    @Override
    protected FacebookConnectFragment createMainFragment() {
        return FacebookConnectFragment_.builder().build();
    }

    @Override
    protected String getMainFragmentTag() {
        return CONNECT_FACEBOOK_FRAGMENT_TAG;
    }
}
