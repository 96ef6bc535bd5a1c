/*
 * List adapter over FAQ entries with two display modes. setData stores the list and switches to
 * overview mode, where showAll keeps the first entry of each named group, standing in for that
 * group, followed by every entry without a group. showGroup keeps only the entries of one group.
 * getView labels a grouped entry with its group name only in overview mode, and showingGroup lets
 * the click handler tell the two modes apart.
 */
package com.valberex.architecture.view.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valberex.architecture.component.support.domain.Faq;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
class FaqAdapter extends BaseAdapter {

    @RootContext
    Context context;

    /**
     * Rebuilt by showAll and showGroup; every position passed to the adapter methods indexes into
     * this list, not faqList.
     */
    private final List<Faq> fileredList = new ArrayList<>();
    private List<Faq> faqList = new ArrayList<>();
    private boolean showingGroup = false;

    void setData(List<Faq> data) {
        // The caller's list is kept by reference, not copied.
        faqList = data;
        showAll();
    }

    void showGroup(String groupName) {
        showingGroup = true;
        fileredList.clear();
        // Entries with a null group never match, so they are left out of group mode.
        for (Faq faq : faqList) {
            if (groupName.equals(faq.getGroupName())) {
                fileredList.add(faq);
            }
        }
        notifyDataSetChanged();
    }

    void showAll() {
        showingGroup = false;
        fileredList.clear();

        // Example: groups A, B, A, null give the first A, the first B, then the null entry; the
        // second A is dropped.
        List<String> groups = new ArrayList<>();
        for (Faq faq : faqList) {
            if (faq.getGroupName() != null && !groups.contains(faq.getGroupName())) {
                groups.add(faq.getGroupName());
                fileredList.add(faq);
            }
        }

        for (Faq faq : faqList) {
            if (faq.getGroupName() == null) {
                fileredList.add(faq);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fileredList.size();
    }

    @Override
    public Faq getItem(int i) {
        return fileredList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return fileredList.get(i).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ListItemFaq_.build(context);
        }
        ListItemFaq faqView = (ListItemFaq) view;
        Faq faq = fileredList.get(position);
        // In group mode every row shows its question, even though it has a group name.
        if (faq.getGroupName() != null && !showingGroup) {
            faqView.setText(faq.getGroupName());
            faqView.showGroupIcon();
        } else {
            faqView.setText(faq.getQuestion());
            faqView.showItemIcon();
        }
        return view;
    }

    public boolean showingGroup() {
        return showingGroup;
    }
}
