/*
 * AndroidAnnotations-facing subclass of ContactSupportFragment that fills its six bean fields from
 * the host activity before the base onCreate. It keeps the inflated root for view lookups and
 * publishes view creation to listeners. Fragments are made through builder().
 */
package com.valberex.architecture.component.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.user.repository.model.UserModel_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactSupportFragment_
    extends ContactSupportFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is current only across init_ and super.onCreate, then the
        // previous one is put back, so registrations made during creation belong to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so lookups yield null.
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
        // Cleared after base teardown so no lookup touches a destroyed hierarchy.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // modelListenerBinder and topicHandler are inherited fields; the rest are this fragment's
        // beans, each fetched for the host activity.
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        userModel = UserModel_.getInstance_(getActivity());
        userVehicleModel = UserVehicleModel_.getInstance_(getActivity());
        volleyHandler = VolleyHandler_.getInstance_(getActivity());
        headerHelper = HeaderHelper_.getInstance_(getActivity());
        // Called last because ContactSupportFragment.afterInject reads userModel, which must be
        // assigned first.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are notified only after base view setup completes.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ContactSupportFragment>
    {


        @Override
        public ContactSupportFragment build() {
            // Always creates the subclass, so injection happens, and passes along the builder's
            // argument bundle.
            ContactSupportFragment_ fragment_ = new ContactSupportFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
