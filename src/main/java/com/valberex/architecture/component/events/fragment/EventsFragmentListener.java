package com.valberex.architecture.component.events.fragment;

/**
 * Callbacks to the host. The details urls come from the selected event's "details" link. The
 * friends and connect callbacks get the container id the view passed in.
 */
public interface EventsFragmentListener {

    void onTripDetailsViewRequested(String url);

    void onMessageDetailsViewRequested(String url);

    /**
     * User has authorised his facebook account
     * <p>
     * Thus the list of friends can be fetched (see FriendsFragment).
     *
     * @param containerViewId ID of the container where the friends fragment should be added
     */
    void onFriendsViewRequested(int containerViewId);

    /**
     * User has not authorised his facebook account yet
     * <p>
     * The facebook authorization has to be requested.
     *
     * @param containerViewId ID of the container where the (facebook authorization) fragment should be added
     *                        so the user has the possibility to authorize his facebook account
     */
    void onConnectFacebookViewRequested(int containerViewId);

}
