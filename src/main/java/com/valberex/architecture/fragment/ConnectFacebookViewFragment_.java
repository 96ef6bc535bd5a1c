/*
 * Subclass that tracks the content view for id lookups and notifies view-change listeners after
 * the view is created. It injects nothing and inflates no layout of its own, so the view comes
 * from the base onCreateView. A static builder creates instances with arguments.
 */
package com.valberex.architecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConnectFacebookViewFragment_
        extends ConnectFacebookViewFragment
        implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is installed only around init_ and the base onCreate, then the previous one
        // is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null while no content view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps whatever view the base class created so internalFindViewById can search it.
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes later lookups return null.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies listeners registered during onCreate; with an empty init_, none are registered
        // here.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ConnectFacebookViewFragment>
    {


        @Override
        public ConnectFacebookViewFragment build() {
            ConnectFacebookViewFragment_ fragment_ = new ConnectFacebookViewFragment_();
            // The fragment receives the builder's collected arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
