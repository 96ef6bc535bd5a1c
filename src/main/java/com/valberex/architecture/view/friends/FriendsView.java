/*
 * Shows friends in a ListView wrapped in a SwipeRefreshLayout that serves only as a loading
 * indicator. afterViews attaches the injected adapter and disables the pull gesture. Presenter
 * calls then replace the adapter's data, turn the spinner on or off, or show an error toast.
 */
package com.valberex.architecture.view.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valberex.architecture.component.events.domain.Friend;
import com.valberex.architecture.component.events.fragment.FriendsViewPresenter;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.view.BaseView;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;

@EView
public class FriendsView extends BaseView implements FriendsViewPresenter {

    @Bean
    FriendsAdapter friendsAdapter;

    @ViewById
    ListView listView;
    @ViewById
    SwipeRefreshLayout listContainer;

    public FriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // friendsAdapter is created in FriendsView_.init_ during construction, so it already
        // exists when the views are bound.
        listView.setAdapter(friendsAdapter);
        // Disabled so the user cannot pull to refresh. The spinner is driven only from showLoading
        // and hideLoading.
        listContainer.setEnabled(false);
    }

    @Override
    public void showFriends(List<Friend> friends) {
        // The adapter keeps this list and notifies the ListView, so the rows redraw right away.
        friendsAdapter.setData(friends);
    }

    @Override
    public void notifyRequestFailed(RequestError error) {
        showRequestErrorToast(error);
    }

    @Override
    public void hideLoading() {
        listContainer.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        listContainer.setRefreshing(true);
    }

}
