/*
 * Shows one message loaded from the URL passed in as a fragment argument. On activity creation it
 * clears the shared MessageDetailsModel and queues a caching GET request, and both cached and
 * network results are stored in that model. detailsBinder, handed to bind in bindModels, turns
 * each model change into either a progress view or the message details on the presenter. When the
 * view reports the message as displayed, a POST to the message's "read" link is queued if that
 * link exists. A hyperlink click opens the message's hyperlink URL.
 */
package com.valberex.architecture.component.events.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.valberex.architecture.component.events.domain.Message;
import com.valberex.architecture.component.events.model.MessageDetailsModel;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.network.CacheResponseListener;
import com.valberex.architecture.component.network.network.CachingGetRequest;
import com.valberex.architecture.component.network.network.PostRequest;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import java.util.Objects;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class MessageDetailFragment extends BaseControllerFragment<Object, MessageDetailViewPresenter> implements MessageDetailViewListener {

    /**
     * Filled from the fragment arguments before onCreate; it is the address requested in
     * onActivityCreated.
     */
    @FragmentArg
    String messageDetailUrl;

    @Bean
    MessageDetailsModel messageDetailsModel;

    @Bean
    VolleyHandler volleyHandler;

    @Bean
    HeaderHelper headerHelper;

    private final ObservableListener detailsBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // While the model reports no data, progress is shown; once a message is stored, the
            // whole message goes to the presenter.
            if (!messageDetailsModel.isDataAvailable()) {
                getPresenter().showProgress();
            } else {
                getPresenter().showMessageDetails(messageDetailsModel.getData());
            }
        }
    };

    @Override
    protected void bindModels() {
        bind(messageDetailsModel, detailsBinder);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The model is a singleton, so clearing it first keeps a message left by an earlier
        // fragment from being shown for the new URL.
        messageDetailsModel.clear();
        final MessageDetailFragment fragment = this;
        // Cached and network answers both go through setData, so if both arrive the presenter is
        // updated once for each; a failure only tells the presenter the request failed.
        volleyHandler.getRequestQueue().add(new CachingGetRequest<>(messageDetailUrl, Message.class,
                headerHelper.getHeaders(),
                volleyHandler.getCacheStorage(),
                new CacheResponseListener<Message>() {
                    @Override
                    public void onCacheAvailable(Message message) {
                        messageDetailsModel.setData(message);
                    }

                    @Override
                    public void onResponse(Message message) {
                        messageDetailsModel.setData(message);
                    }
                },
                (VolleyError error, RequestError requestError) -> fragment.getPresenter().notifyRequestFailed()));
    }

    @Override
    public void onMessageDisplayed() {
        // Messages without a "read" link send nothing; otherwise the POST is queued with just the
        // link and headers, and no handler sees its result.
        if (messageDetailsModel.getData().getLink("read") != null) {
            volleyHandler.getRequestQueue().add(new PostRequest<>(messageDetailsModel.getData().getLink("read"), null,
                    null,
                    headerHelper.getHeaders(),
                    null,
                    null));
        }
    }

    @Override
    public void onHyperlinkClicked() {
        // requireNonNull throws NullPointerException if the fragment is no longer attached to a
        // context.
        Utils.openUrl(Objects.requireNonNull(getContext()), messageDetailsModel.getData().getHyperlink().getUrl());
    }
}
