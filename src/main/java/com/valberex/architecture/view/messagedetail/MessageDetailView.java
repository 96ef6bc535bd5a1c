/*
 * Displays one message inside a two-page flipper, with page 1 as the loading state and page 0 as
 * the filled-in details. The presenter calls showProgress while loading and showMessageDetails
 * once the message arrives. An unread message is reported back to the listener as soon as it is
 * shown, and a tap on the hyperlink row is forwarded to the same listener.
 */
package com.valberex.architecture.view.messagedetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.toolbox.NetworkImageView;
import com.valberex.architecture.R;
import com.valberex.architecture.Utils;
import com.valberex.architecture.component.events.domain.Message;
import com.valberex.architecture.component.events.domain.MessageHyperlink;
import com.valberex.architecture.component.events.fragment.MessageDetailViewListener;
import com.valberex.architecture.component.events.fragment.MessageDetailViewPresenter;
import com.valberex.architecture.view.BaseView;

import java.util.Date;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Built only in code with a listener argument, so it has no XML-inflation constructor.
 */
@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.view_message_details)
public class MessageDetailView extends BaseView implements MessageDetailViewPresenter {

    @ViewById
    ViewFlipper vfContent;

    @ViewById
    NetworkImageView ivMessageImage;

    @ViewById
    TextView tvHyperlinkLabel;

    @ViewById
    TextView tvHyperlinkUrl;

    @ViewById
    View rlImageHolder;

    @ViewById
    TextView tvMessage;

    @ViewById
    TextView tvTitle;

    @ViewById
    TextView tvDate;

    @ViewById
    View llHyperlink;

    /**
     * Fixed at construction and shared by the click and read callbacks.
     */
    private final MessageDetailViewListener listener;

    public MessageDetailView(Context context, MessageDetailViewListener listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    public void showProgress() {
        vfContent.setDisplayedChild(1);
    }

    @Click
    public void llHyperlinkClicked() {
        listener.onHyperlinkClicked();
    }

    @Override
    public void showMessageDetails(Message message) {
        vfContent.setDisplayedChild(0);

        // The image holder is GONE when the image link is null or empty, and the URL is handed to
        // the image view only when one is present.
        rlImageHolder.setVisibility(TextUtils.isEmpty(message.getLink("image")) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(message.getLink("image"))) {
            ivMessageImage.setImageUrl(message.getLink("image"), getImageLoader(getContext()));
        }

        tvTitle.setText(message.getTitle());
        // The timestamp is treated as milliseconds since the epoch, as the Date constructor
        // requires.
        tvDate.setText(Utils.getOurCoolTimeString(getContext(), new Date(message.getTimestamp())));

        tvMessage.setText(message.getMessage());

        // Only unread messages trigger the callback, so showing an already-read message again
        // reports nothing.
        if (!message.isRead()) {
            listener.onMessageDisplayed();
        }

        if (message.getHyperlink() != null) {
            populateHyperlink(message.getHyperlink());
        }
    }

    @Override
    public void notifyRequestFailed() {
        notifyLong(R.string.err_request_failed);
    }

    private void populateHyperlink(MessageHyperlink messageHyperlink) {
        // The row is only made visible here; nothing in this view hides it again.
        llHyperlink.setVisibility(VISIBLE);
        tvHyperlinkLabel.setText(messageHyperlink.getLabel());
        tvHyperlinkUrl.setText(messageHyperlink.getUrl());
    }

}
