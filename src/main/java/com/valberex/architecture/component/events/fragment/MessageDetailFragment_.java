/*
 * Extends MessageDetailFragment with its runtime wiring. onCreate fills the URL argument and the
 * shared singleton beans before the base onCreate runs, and calls afterInject at the end of that
 * injection. The view returned by onCreateView is kept so internalFindViewById can look up child
 * views, and it is dropped in onDestroyView. FragmentBuilder_ creates instances with the URL
 * stored in the argument bundle under the same key that injectFragmentArguments_ reads.
 */
package com.valberex.architecture.component.events.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.component.events.model.MessageDetailsModel_;
import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageDetailFragment_
        extends MessageDetailFragment
        implements HasViews {
    /**
     * Argument key; the builder and the injector both write the literal "messageDetailUrl", which
     * matches this value.
     */
    public static final String MESSAGE_DETAIL_URL_ARG = "messageDetailUrl";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current during injection and the base onCreate, and the
        // previous one is put back afterward so outer callers keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has produced a view or after onDestroyView.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    /**
     * Arguments come first, then each bean is fetched as a shared singleton through the activity's
     * context; afterInject runs last, once every field is set.
     */
    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        messageDetailsModel = MessageDetailsModel_.getInstance_(getActivity());
        volleyHandler = VolleyHandler_.getInstance_(getActivity());
        headerHelper = HeaderHelper_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageDetailFragment_.FragmentBuilder_ builder() {
        return new MessageDetailFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no such key, messageDetailUrl stays null.
        if (args_ != null) {
            if (args_.containsKey(MESSAGE_DETAIL_URL_ARG)) {
                this.messageDetailUrl = ((String) args_.getString("messageDetailUrl"));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MessageDetailFragment_.FragmentBuilder_, MessageDetailFragment> {
        @Override
        public MessageDetailFragment build() {
            // build gives a new fragment that carries the builder's argument bundle.
            MessageDetailFragment_ fragment_ = new MessageDetailFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }

        public MessageDetailFragment_.FragmentBuilder_ messageDetailUrl(String messageDetailUrl) {
            this.args.putString("messageDetailUrl", messageDetailUrl);
            return this;
        }
    }

}
