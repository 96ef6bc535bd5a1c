/*
 * List adapter for the events feed. setData stores the event list and a hasMore flag; when hasMore
 * is set, one extra row past the events shows a loading indicator. Positions below events.size()
 * are event rows drawn by ListItemEvent. Position events.size() is the loading row, which has id
 * -1 and its own view type and is never enabled. Only event rows with a "details" link are
 * clickable.
 */
package com.valberex.architecture.view.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valberex.architecture.R;
import com.valberex.architecture.component.events.domain.Event;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

@EBean
class EventsAdapter extends BaseAdapter {

    /**
     * Two view types keep recycled event rows apart from the loading row.
     */
    private static final int VIEW_TYPE_COUNT = 2;
    private static final int VIEW_TYPE_EVENT = 0;
    private static final int VIEW_TYPE_PROGRESS = 1;

    @SystemService
    LayoutInflater layoutInflater;
    @RootContext
    Context context;

    /**
     * Held as passed in, without copying; replaced only through setData.
     */
    private List<Event> events;
    private boolean hasMore;

    public void setData(List<Event> events, boolean hasMore) {
        this.events = events;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first setData there are no rows. For example, 10 events with hasMore gives 11
        // rows, the last being the loading row.
        if (events == null) {
            return 0;
        }
        int size = events.size();
        return hasMore ? size + 1 : size;
    }

    @Override
    public Event getItem(int i) {
        // Valid only for event positions; the loading row sits one past the end of events.
        return events.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The loading row has no event behind it, so it gets the fixed id -1.
        if (i == events.size()) {
            return -1;
        }
        return getItem(i).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // Position events.size() exists only when hasMore added the extra row.
        return position == events.size() ? VIEW_TYPE_PROGRESS : VIEW_TYPE_EVENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_EVENT) {
            // With separate view types, only event rows are recycled into this branch; they are
            // created once and then just given new data.
            if (convertView == null) {
                convertView = ListItemEvent_.build(context);
            }
            ((ListItemEvent) convertView).setData(events.get(position));
        } else {
            // The loading row is inflated anew on each call.
            convertView = layoutInflater.inflate(R.layout.generic_list_item_loading_more, null);
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // The size check comes first, so getItem is never called for the loading position.
        return position != events.size() && getItem(position).getLink("details") != null;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
