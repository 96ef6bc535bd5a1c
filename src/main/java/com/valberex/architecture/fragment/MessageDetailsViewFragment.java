/*
 * Message detail screen: it forwards its messageDetailUrl argument into a MessageDetailFragment
 * child and builds the detail view around the fragment held by the parent class.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.view.View;

import com.valberex.architecture.component.events.fragment.MessageDetailFragment;
import com.valberex.architecture.component.events.fragment.MessageDetailFragment_;
import com.valberex.architecture.view.messagedetail.MessageDetailView_;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class MessageDetailsViewFragment extends SimpleViewFragment<MessageDetailFragment> {

    private static final String MESSAGE_DETAILS_FRAGMENT_TAG = "com.valberex.architecture.fragment.MessageDetailsViewFragment.MESSAGE_DETAILS_FRAGMENT_TAG";

    /**
     * Filled from the fragment arguments before the parent onCreate runs; it stays null if the
     * builder never set it.
     */
    @FragmentArg
    String messageDetailUrl;

    @Override
    protected MessageDetailFragment createMainFragment() {
        // The URL is passed on unchanged, null included.
        return MessageDetailFragment_.builder()
                .messageDetailUrl(messageDetailUrl)
                .build();
    }

    @Override
    protected View createView(Context context) {
        return MessageDetailView_.build(getContext(), fragment);
    }

    @Override
    protected String getMainFragmentTag() {
        return MESSAGE_DETAILS_FRAGMENT_TAG;
    }
}
