/*
 * Subclass that plugs UserModelDebugFragment into AndroidAnnotations: it sets the user model
 * before the base onCreate, keeps the inflated root for view lookups, and moves text refreshes
 * onto the UI thread. Instances come from builder().
 */
package com.valberex.architecture.component.user.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.component.user.repository.model.UserModel_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserModelDebugFragment_
    extends UserModelDebugFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only across init_ and super.onCreate; init_ goes
        // first so userModel and afterInject are ready when the base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No root exists before onCreateView or after onDestroyView, so lookups return null then.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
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
        // The model is fetched from UserModel_ for the host activity, and afterInject runs only
        // after it is set.
        userModel = UserModel_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    protected void updateTextView() {
        // Each call is queued through UiThreadExecutor with zero delay, so the base update runs on
        // the main thread whatever thread called it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserModelDebugFragment_.super.updateTextView();
            }
        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserModelDebugFragment>
    {


        @Override
        public UserModelDebugFragment build() {
            // Building the subclass, not the base class, is what makes the injection above happen;
            // the builder's arguments go with it.
            UserModelDebugFragment_ fragment_ = new UserModelDebugFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
