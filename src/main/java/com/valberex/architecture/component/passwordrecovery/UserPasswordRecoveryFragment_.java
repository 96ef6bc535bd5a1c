/*
 * Subclass of UserPasswordRecoveryFragment that fills its bean fields and tracks its content view.
 * onCreate injects every bean and runs afterInject before the base onCreate. onCreateView keeps
 * the inflated view for id lookups, and onDestroyView drops it. FragmentBuilder_ creates instances
 * with arguments.
 */
package com.valberex.architecture.component.passwordrecovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.model.UserApiContextModel_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.passwordrecovery.model.UserPasswordRecoveryRequestModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserPasswordRecoveryFragment_
    extends UserPasswordRecoveryFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's own notifier is active while beans are injected, and the previous one is
        // restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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
        // The base onDestroyView runs first and removes the pending close callback; only then is
        // the view reference dropped.
        super.onDestroyView();
        contentView_ = null;
    }

    /**
     * modelListenerBinder and topicHandler are fields inherited from the base fragment. Each bean
     * comes from its singleton accessor, which keeps the application context, so all fragments
     * share the same instances. afterInject comes last because it reads the recovery model and may
     * send a request through volleyHandler with headerHelper.
     */
    private void init_(Bundle savedInstanceState) {
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        userPasswordRecoveryRequestModel = UserPasswordRecoveryRequestModel_.getInstance_(getActivity());
        volleyHandler = VolleyHandler_.getInstance_(getActivity());
        headerHelper = HeaderHelper_.getInstance_(getActivity());
        userApiContextModel = UserApiContextModel_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Observers are notified only after the base class has set up the view.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserPasswordRecoveryFragment_.FragmentBuilder_ builder() {
        return new UserPasswordRecoveryFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserPasswordRecoveryFragment_.FragmentBuilder_, UserPasswordRecoveryFragment>
    {


        @Override
        public UserPasswordRecoveryFragment build() {
            UserPasswordRecoveryFragment_ fragment_ = new UserPasswordRecoveryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
