/*
 * Concrete SupportFragment that looks up every injected collaborator through getInstance_ with the
 * current activity, inflates the support layout, and calls afterViews once the view exists. Order
 * in onCreate matters. All fields are filled and the view listener registered before the
 * superclass onCreate runs. afterViews is then triggered from onViewCreated through this
 * instance's own notifier. The fragment takes no arguments, and its builder only creates the
 * instance.
 */
package com.valberex.architecture.component.support.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.bluetooth.model.BluetoothRadioStateModel_;
import com.valberex.architecture.component.bluetooth.characteristics.model.BluetoothUUIDValueModel_;
import com.valberex.architecture.component.bluetooth.registry.model.RegistryIdValueModel_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.architecture.component.bluetooth.security.model.STMFirmwareVersionNumberModel_;
import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.model.NetworkStateModel_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.support.ValberexUserSupportComponent_;
import com.valberex.architecture.component.support.model.FaqModel_;
import com.valberex.architecture.component.user.repository.model.UserModel_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SupportFragment_
        extends SupportFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ lands on it. The
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so every field, including the models that bindModels uses,
        // is set before the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no view exists, either before onCreateView or after onDestroyView.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the support layout directly when the superclass returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.view_support, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forgets the destroyed view so lookups return null until a new one is created.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Each lookup passes getActivity(), so it must run while the fragment is attached, which
        // holds in onCreate.
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
        topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
        faqModel = FaqModel_.getInstance_(getActivity());
        userVehicleModel = UserVehicleModel_.getInstance_(getActivity());
        volleyHandler = VolleyHandler_.getInstance_(getActivity());
        headerHelper = HeaderHelper_.getInstance_(getActivity());
        userModel = UserModel_.getInstance_(getActivity());
        bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(getActivity());
        registryIdValueModel = RegistryIdValueModel_.getInstance_(getActivity());
        stmFirmwareVersionNumberModel = STMFirmwareVersionNumberModel_.getInstance_(getActivity());
        networkStateModel = NetworkStateModel_.getInstance_(getActivity());
        bluetoothRadioStateModel = BluetoothRadioStateModel_.getInstance_(getActivity());
        bluetoothUUIDValueModel = BluetoothUUIDValueModel_.getInstance_(getActivity());
        supportComponent = ValberexUserSupportComponent_.getInstance_(getActivity());
        // Registers with the notifier made current in onCreate, so onViewChanged fires for this
        // fragment's own view.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Called only after every field above has been set.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, and through it afterViews, for every newly created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Rebinds the SupportView listener each time a view is created.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SupportFragment> {


        @Override
        public SupportFragment build() {
            SupportFragment_ fragment_ = new SupportFragment_();
            // This builder adds no keys of its own to args.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
