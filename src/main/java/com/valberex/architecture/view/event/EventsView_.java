/*
 * Concrete EventsView that creates its EventsAdapter, inflates view_events once and binds it. The
 * constructor sets eventsAdapter and calls afterInject under its own OnViewChangedNotifier. The
 * first onFinishInflate inflates the layout and fires onViewChanged. onViewChanged looks up the
 * views, attaches the friends-button and list-item click listeners, and then calls afterViews.
 * Create the view through build so everything is bound before the presenter calls into it.
 */
package com.valberex.architecture.view.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valberex.architecture.R;
import com.valberex.architecture.component.events.domain.Event;
import com.valberex.architecture.component.events.fragment.EventsViewListener;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class EventsView_
    extends EventsView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EventsView_(Context context, EventsViewListener listener) {
        super(context, listener);
        init_();
    }

    public static EventsView build(Context context, EventsViewListener listener) {
        EventsView_ instance = new EventsView_(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and binds; later calls go straight to the parent's
        // onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_events, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is current only while registering and injecting; the earlier one is
        // restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter exists before afterInject and before any view, ready for afterViews to
        // attach to the list.
        eventsAdapter = EventsAdapter_.getInstance_(getContext());
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listContainer = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.listContainer));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawerLayout));
        eventsViewSecondaryFragmentHolder = ((FrameLayout) hasViews.internalFindViewById(R.id.eventsViewSecondaryFragmentHolder));
        // A view missing from the layout leaves its field null and gets no listener, but
        // afterViews uses these fields without checks.
        bFriends = hasViews.internalFindViewById(R.id.bFriends);
        if (bFriends != null) {
            bFriends.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventsView_.this.bFriendsClicked();
                }
            });
        }
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row's item comes from the adapter's getItem as an Event. The
                    // adapter disables the loading row and event rows without a details link, so
                    // clicks arrive only for event rows with that link.
                    EventsView_.this.listViewItemClicked(((Event) parent.getAdapter().getItem(position)));
                }
            });
        }
        // afterViews must come last, because EventsView.afterViews uses listView, listContainer,
        // toolbar, drawerLayout and eventsViewSecondaryFragmentHolder.
        afterViews();
    }

}
