/*
 * Subclass that the builder creates for the events screen. It copies the messageDetailsUrl
 * argument into the inherited field before the parent onCreate runs, ties view notification into
 * the lifecycle and keeps the content view for id lookups. Its builder writes the argument into a
 * bundle that build() attaches, and the same key is read back on creation.
 */
package com.valberex.architecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
public final class SocialViewFragment_
    extends SocialViewFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * The same key the builder writes and injectFragmentArguments_ reads, exposed for code that
     * fills the bundle itself.
     */
    public static final String MESSAGE_DETAILS_URL_ARG = "messageDetailsUrl";

    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate because SocialViewFragment.onCreate reads
        // messageDetailsUrl to decide whether to open the details panel.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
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

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SocialViewFragment_.FragmentBuilder_ builder() {
        return new SocialViewFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves the field as it was, null for a new instance. For example,
            // builder().build() with no URL makes onCreate skip the details panel.
            if (args_.containsKey("messageDetailsUrl")) {
                messageDetailsUrl = args_.getString("messageDetailsUrl");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SocialViewFragment_.FragmentBuilder_ , SocialViewFragment>
    {


        public SocialViewFragment_.FragmentBuilder_ messageDetailsUrl(String messageDetailsUrl) {
            // Returns the builder so calls can chain, as in
            // builder().messageDetailsUrl(url).build().
            args.putString("messageDetailsUrl", messageDetailsUrl);
            return this;
        }

        @Override
        public SocialViewFragment build() {
            SocialViewFragment_ fragment_ = new SocialViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
