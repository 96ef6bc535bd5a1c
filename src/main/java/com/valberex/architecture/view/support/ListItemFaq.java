/*
 * One FAQ list row: a text line plus two icons, of which exactly one is visible after either show
 * call. The same row shows either a group name or a question.
 */
package com.valberex.architecture.view.support;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_support_faq_list_item)
public class ListItemFaq extends BaseView {

    /**
     * These views are filled in by ListItemFaq_ after inflation, so calling the setters before
     * then fails with a NullPointerException.
     */
    @ViewById
    TextView tvQuestion;
    @ViewById
    View ivFaqGroupItem;
    @ViewById
    View ivFaqItem;

    public ListItemFaq(Context context) {
        super(context);
    }

    public void setText(String text) {
        tvQuestion.setText(text);
    }

    public void showGroupIcon() {
        ivFaqGroupItem.setVisibility(View.VISIBLE);
        ivFaqItem.setVisibility(View.GONE);
    }

    public void showItemIcon() {
        ivFaqGroupItem.setVisibility(View.GONE);
        ivFaqItem.setVisibility(View.VISIBLE);
    }
}
