/*
 * Hosts the events screen. An EventsFragment controller is the main child, and an EventsView built
 * around it supplies the UI. Callers open the friends list, the Facebook connect panel or message
 * details as further tagged children, each at most once. Friends and Facebook go into a container
 * chosen by the caller, with no animation or back stack entry. Message details slides into
 * eventsViewSecondaryFragmentHolder and is popped by Back.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.valberex.architecture.R;
import com.valberex.architecture.component.events.fragment.EventsFragment;
import com.valberex.architecture.component.events.fragment.EventsFragment_;
import com.valberex.architecture.component.events.fragment.FriendsFragment_;
import com.valberex.architecture.view.event.EventsView_;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class SocialViewFragment extends SimpleViewFragment<EventsFragment> {

    private static final String EVENTS_FRAGMENT_TAG = "com.valberex.architecture.fragment.SocialViewFragment.EVENTS_FRAGMENT_TAG";
    private static final String CONNECT_FACEBOOK_FRAGMENT_TAG = "com.valberex.architecture.fragment.SocialViewFragment.CONNECT_FACEBOOK_FRAGMENT_TAG";
    private static final String FRIENDS_FRAGMENT_TAG = "com.valberex.architecture.fragment.SocialViewFragment.FRIENDS_FRAGMENT_TAG";
    private static final String MESSAGE_DETAILS_FRAGMENT_TAG = "com.valberex.architecture.fragment.SocialViewFragment.MESSAGE_DETAILS_FRAGMENT_TAG";

    /**
     * Set from the arguments by the subclass before this class's onCreate runs; null when the
     * builder did not set it.
     */
    @FragmentArg
    String messageDetailsUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs first, so the events controller is added or found before any details
        // panel transaction.
        super.onCreate(savedInstanceState);
        // A messageDetailsUrl argument opens the details panel when the screen is first created.
        // After recreation the panel is restored by the fragment manager only if it was still open.
        if (savedInstanceState == null && messageDetailsUrl != null) {
            showMessageDetailsViewFragment(messageDetailsUrl);
        }
    }

    @Override
    protected View createView(Context context) {
        return EventsView_.build(getContext(), fragment);
    }

    @Override
    protected EventsFragment createMainFragment() {
        return EventsFragment_.builder().build();
    }

    public void showFriendsFragment(@IdRes int containerId) {
        // The tag check keeps each panel to one instance. containerId must name a view in the
        // current layout when the transaction executes.
        if (isFragmentWithTagAdded(FRIENDS_FRAGMENT_TAG)) {
            return;
        }
        getChildFragmentManager()
                .beginTransaction()
                .add(containerId, FriendsFragment_.builder().build(), FRIENDS_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    public void showConnectFacebookFragment(int containerId) {
        if (isFragmentWithTagAdded(CONNECT_FACEBOOK_FRAGMENT_TAG)) {
            return;
        }
        getChildFragmentManager()
                .beginTransaction()
                .add(containerId, ConnectFacebookViewFragment_.builder().build(), CONNECT_FACEBOOK_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    public void showMessageDetailsViewFragment(String messageDetailsUrl) {
        if (isFragmentWithTagAdded(MESSAGE_DETAILS_FRAGMENT_TAG)) {
            return;
        }
        // commitAllowingStateLoss lets this run even after state was saved, but the panel is then
        // not restored if the host is recreated. addToBackStack makes Back remove the panel with
        // slide_out_right.
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
                .add(R.id.eventsViewSecondaryFragmentHolder, MessageDetailsViewFragment_.builder().messageDetailUrl(messageDetailsUrl).build(), MESSAGE_DETAILS_FRAGMENT_TAG)
                .addToBackStack("")
                .commitAllowingStateLoss();
    }

    @Override
    protected String getMainFragmentTag() {
        return EVENTS_FRAGMENT_TAG;
    }

}
