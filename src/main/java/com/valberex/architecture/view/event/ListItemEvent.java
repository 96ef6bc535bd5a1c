/*
 * One row of the events list, filled by setData from an Event with an avatar, an optional feed
 * image, a read-more marker, a header and a date. The header comes from a string resource looked
 * up by name and formatted with the event's title arguments. The first argument is upper-cased and
 * coloured. EventsAdapter reuses these rows, so setData sets every view's content and visibility
 * each time instead of relying on earlier state.
 */
package com.valberex.architecture.view.event;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.toolbox.NetworkImageView;
import com.valberex.architecture.R;
import com.valberex.architecture.Utils;
import com.valberex.architecture.component.events.domain.Event;
import com.valberex.architecture.view.BaseView;

import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_events_list_item)
public class ListItemEvent extends BaseView {
    @ViewById
    ImageView ivReadMore;
    @ViewById
    RelativeLayout rlImageHolder;
    @ViewById
    NetworkImageView ivAvatar;
    @ViewById
    NetworkImageView ivFeedImage;
    @ViewById
    TextView tvHeader;
    @ViewById
    TextView tvDate;

    public ListItemEvent(Context context) {
        super(context);
    }

    @Override
    public void afterViews() {
        super.afterViews();

        // Default image shown when the avatar has no image, such as when setData passes a null
        // URL.
        ivAvatar.setDefaultImageResId(R.drawable.user_placeholder);
    }

    public void setData(Event event) {
        // A missing avatar link passes null, so a reused row does not keep the previous event's
        // avatar URL.
        ivAvatar.setImageUrl(event.hasLink("avatar") ? event.getLink("avatar") : null, getImageLoader(getContext()));

        // Rows without an image link hide the whole image holder; GONE also frees its space.
        if (!event.hasLink("image")) {
            rlImageHolder.setVisibility(View.GONE);
        } else {
            rlImageHolder.setVisibility(View.VISIBLE);
            ivFeedImage.setImageUrl(event.getLink("image"), getImageLoader(getContext()));
        }

        // Marks rows that have a details link, the same rule EventsAdapter.isEnabled uses to make
        // a row clickable.
        ivReadMore.setVisibility(event.hasLink("details") ? View.VISIBLE : View.GONE);

        tvHeader.setText(getEventTitleString(event));

        // The timestamp is passed to Date, which reads it as milliseconds since the epoch.
        tvDate.setText(Utils.getOurCoolTimeString(getContext(), new Date(event.getTimestamp())));
    }

    @NonNull
    private SpannableString getEventTitleString(Event event) {
        if (event.getTitleArgs() != null) {
            for (int i = 0; i < event.getTitleArgs().length; i++) {
                if (event.getTitleArgs()[i] == null) {
                    event.getTitleArgs()[i] = getResources().getString(R.string.text_you);
                } else {
                    event.getTitleArgs()[i] = event.getTitleArgs()[i];
                }

                // The first title argument is shown in upper case.
                if (i == 0) event.getTitleArgs()[i] = event.getTitleArgs()[i].toUpperCase();
            }
        }

        // getIdentifier finds the title resource by its name. A null name, or one with no matching
        // string, gives 0 and an empty header.
        int titleResId = event.getTitleResId() != null ? getResources().getIdentifier(event.getTitleResId(), "string", getContext().getPackageName()) : 0;
        String string = titleResId != 0 ? getResources().getString(titleResId, (Object[]) event.getTitleArgs()) : "";

        SpannableString title = new SpannableString(string);

        // Only the first occurrence of argument 0 is coloured. For example, in "ABC liked this"
        // with argument "ABC", characters 0 to 3 get the theme colour. If the argument does not
        // appear in the text, no span is set.
        if (event.getTitleArgs() != null && event.getTitleArgs().length != 0
                && title.toString().indexOf(event.getTitleArgs()[0]) >= 0) {
            title.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.secondary_theme_color)),
                    title.toString().indexOf(event.getTitleArgs()[0]),
                    title.toString().indexOf(event.getTitleArgs()[0]) + event.getTitleArgs()[0].length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return title;
    }


}
