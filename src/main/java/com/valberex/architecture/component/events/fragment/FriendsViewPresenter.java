/*
 * View contract for the friends screen: loading indicator toggles, a request-failure notice, and
 * the friends list to display.
 */
package com.valberex.architecture.component.events.fragment;

import com.valberex.architecture.component.events.domain.Friend;
import com.valberex.architecture.component.network.network.RequestError;

import java.util.List;

public interface FriendsViewPresenter {

    void showLoading();

    void hideLoading();

    void notifyRequestFailed(RequestError requestError);

    void showFriends(List<Friend> friendsCollection);

}
