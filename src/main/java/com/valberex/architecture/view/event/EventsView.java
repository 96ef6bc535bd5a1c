/*
 * Events screen made of a pull-to-refresh list backed by EventsAdapter, a toolbar, and an end-side
 * drawer holding a friends panel. User actions go to the EventsViewListener: refreshing, reaching
 * the end of the list, tapping an event, and opening the drawer by button or by dragging. The
 * presenter drives the view back through setRefreshing, setNotRefreshing, setData and the error
 * notices. afterViews wires the list, adapter and listeners, so nothing responds until the views
 * are bound.
 */
package com.valberex.architecture.view.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valberex.architecture.R;
import com.valberex.architecture.component.events.domain.Event;
import com.valberex.architecture.component.events.fragment.EventsViewListener;
import com.valberex.architecture.component.events.fragment.EventsViewPresenter;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.view.BaseView;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.view_events)
public class EventsView extends BaseView implements SwipeRefreshLayout.OnRefreshListener, EventsViewPresenter {

    /**
     * Receives every user action from this view; set once at construction.
     */
    private final EventsViewListener listener;
    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        // Asks for more rows once the last row is on screen. The arguments are the first visible
        // position i, the visible count i2 and the total i3, so 15 + 5 == 20 means the end is
        // showing. This fires on every scroll callback while the end stays in view, so the
        // listener gets repeated calls.
        @Override
        public void onScroll(AbsListView absListView, int i, int i2, int i3) {
            // With an empty list i3 is 0, and 0 + 0 == 0 would otherwise count as reaching the
            // end.
            if (i3 == 0) {
                return;
            }
            if (i + i2 == i3) {
                listener.onLastItemVisible();
            }
        }
    };

    @Bean
    EventsAdapter eventsAdapter;
    @ViewById
    SwipeRefreshLayout listContainer;
    @ViewById
    ListView listView;

    @ViewById
    Toolbar toolbar;

    @SuppressWarnings("unused")
    @ViewById
    DrawerLayout drawerLayout;

    @SuppressWarnings("unused")
    @ViewById
    FrameLayout eventsViewSecondaryFragmentHolder;

    @SuppressWarnings("unused")
    @ViewById
    View bFriends;

    public EventsView(Context context, EventsViewListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        // The scroll listener and adapter are set only here, after the views are bound, because
        // listView is null before then.
        listView.setOnScrollListener(scrollListener);
        listView.setAdapter(eventsAdapter);
        listContainer.setOnRefreshListener(this);
        listContainer.setColorSchemeResources(R.color.secondary_theme_color);
        // The back action returns true only when it closes an open end drawer, and false
        // otherwise.
        setupSimpleToolbar(toolbar, getResources().getDrawable(R.drawable.ic_back), () -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawers();
                return true;
            }
            return false;
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Starting to drag the drawer also asks the listener to load the friends panel
                // into friendsFragmentContainer, just as the button does before opening the
                // drawer.
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    listener.onFriendsViewRequested(R.id.friendsFragmentContainer);
                }
            }
        });

        eventsViewSecondaryFragmentHolder.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                updateFriendsMenuItemState();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                updateFriendsMenuItemState();
            }
        });
    }

    @SuppressWarnings("unused")
    @Click
    void bFriendsClicked() {
        // The friends button toggles the drawer. It closes the drawer if open; otherwise it
        // requests the friends panel first and then opens the drawer on the end side.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawers();
        } else {
            listener.onFriendsViewRequested(R.id.friendsFragmentContainer);
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    @SuppressWarnings("unused")
    @ItemClick
    void listViewItemClicked(Event event) {
        listener.onEventSelected(event);
    }

    @Override
    public void onRefresh() {
        listener.onRefresh();
    }

    @Override
    public void setRefreshing() {
        // Posted to the layout's message queue, so the spinner is turned on after any pending
        // layout pass rather than during this call.
        listContainer.post(() -> listContainer.setRefreshing(true));
    }

    @Override
    public void setNotRefreshing() {
        listContainer.setRefreshing(false);
    }

    @Override
    public void setData(List<Event> events, boolean hasMore) {
        // The list goes to the adapter as is, and the adapter redraws at once.
        eventsAdapter.setData(events, hasMore);
    }

    @Override
    public void notifyRequestFailed(RequestError requestError) {
        showRequestErrorToast(requestError);
    }

    @Override
    public void notifyNoInternetConnection() {
        notifyShort(R.string.err_no_internet_connection);
    }

    private void updateFriendsMenuItemState() {}
}
