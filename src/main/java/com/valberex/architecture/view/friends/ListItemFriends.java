/*
 * One friend row in the list: a name label and a circular avatar loaded from a URL, with a
 * placeholder image as the default.
 */
package com.valberex.architecture.view.friends;

import android.content.Context;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.widget.CircleNetworkImageView;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is inflated into this view by ListItemFriends_.onFinishInflate.
 */
@EViewGroup(R.layout.view_friends_list_item)
public class ListItemFriends extends BaseView {

    @ViewById
    CircleNetworkImageView ivAvatar;
    @ViewById
    TextView tvName;

    public ListItemFriends(Context context) {
        super(context);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // In a Volley NetworkImageView, the default image shows while the avatar loads or when no
        // URL is given.
        ivAvatar.setDefaultImageResId(R.drawable.user_placeholder);
    }

    /**
     * Called by FriendsAdapter each time a row is shown or reused, so both fields are replaced on
     * every call.
     */
    public void setData(String name, String imageUrl) {
        tvName.setText(name);
        ivAvatar.setImageUrl(imageUrl, getImageLoader(getContext()));
    }

}
