package com.valberex.architecture.component.events.fragment;

import com.valberex.architecture.component.events.domain.Event;

public interface EventsViewListener {

    void onRefresh();

    void onEventSelected(Event event);

    /**
     * Called repeatedly while scrolling. The fragment ignores it while a page is loading or when
     * no next page is known.
     */
    void onLastItemVisible();

    /**
     * User wants to view his list of friends
     * <p>
     * If user has not authorised his facebook account yet the authorization has to be requested.
     *
     * @param containerViewId ID of the container where the friends fragment should be added
     */
    void onFriendsViewRequested(int containerViewId);
}
