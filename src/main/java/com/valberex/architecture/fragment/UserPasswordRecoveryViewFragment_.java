/*
 * Subclass that the builder creates for password recovery. With no arguments its init_ is empty,
 * so its work is lifecycle plumbing: it swaps in its own view notifier during onCreate, keeps the
 * content view for id lookups and notifies listeners once the view is created.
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
public final class UserPasswordRecoveryViewFragment_
    extends UserPasswordRecoveryViewFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle bundle) {
        // The previous notifier is saved and restored around init_ and super.onCreate. Objects set
        // up during this fragment's creation register with its notifier, and the global one is
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null outside the window from onCreateView to onDestroyView.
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
        // Clearing the reference lets the old view hierarchy be released while the fragment itself
        // stays alive, for example on the back stack.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserPasswordRecoveryViewFragment_.FragmentBuilder_ builder() {
        return new UserPasswordRecoveryViewFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserPasswordRecoveryViewFragment_.FragmentBuilder_ , UserPasswordRecoveryViewFragment>
    {


        @Override
        public UserPasswordRecoveryViewFragment build() {
            UserPasswordRecoveryViewFragment_ fragment_ = new UserPasswordRecoveryViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
