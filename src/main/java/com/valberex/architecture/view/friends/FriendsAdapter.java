/*
 * ListView adapter over a list of Friend objects. Each row is a ListItemFriends showing the
 * friend's name and the link stored under "image". Rows passed back as convertView are reused
 * instead of being built again.
 */
package com.valberex.architecture.view.friends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valberex.architecture.component.events.domain.Friend;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class FriendsAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount returns 0 before setData is first called.
     */
    private List<Friend> friends = new ArrayList<>();

    @RootContext
    Context context;

    public void setData(List<Friend> friends) {
        // Keeps the caller's list reference and tells the ListView to redraw. A null list is
        // accepted and counted as zero rows.
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Friend getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and change when the data is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast without a check, so it must be a row this adapter built earlier.
        // When it is null, a new row is built and inflated by ListItemFriends_.build.
        ListItemFriends result = (ListItemFriends) convertView;
        if (result == null) {
            result = ListItemFriends_.build(context);
        }
        result.setData(getItem(position).getName(), getItem(position).getLink("image"));
        return result;
    }

}
