/*
 * Runs the device registration flow inside one container. After a delay it adds a Bluetooth device
 * list child. The show and hide methods then let callers bring in a vehicle pairing child and
 * later a user registering child. Meanwhile the flow indicator marks the step: 0 when pairing is
 * shown, 1 when the list is removed, and 2 when registering is shown. The token argument is used
 * only by the registering step. Every child transaction uses commitAllowingStateLoss, and each
 * hide method throws if its tagged child is absent.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.valberex.architecture.R;
import com.valberex.architecture.activity.welcome.WelcomeActivity;
import com.valberex.architecture.widget.FlowIndicator;

import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EFragment
public class RegisteringFlowViewFragment extends BaseViewFragment {

    /**
     * Tags let children be found again after recreation and removed later. The registering child
     * is also given the pairing tag, so hideDevicePairingFragment finds whichever child holds it.
     */
    private static final String FRAGMENT_TAG_DEVICES = "com.valberex.architecture.activity.welcome.FRAGMENT_TAG_DEVICES";
    private static final String FRAGMENT_TAG_PAIRING = "com.valberex.architecture.activity.welcome.FRAGMENT_TAG_PAIRING";

    @ViewById
    FlowIndicator registeringFlowIndicator;
    @ViewById
    View ivLogo;
    @SystemService
    LayoutInflater layoutInflater;
    @FragmentArg
    String token;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured so the delayed callback can check isAdded on this instance.
        RegisteringFlowViewFragment _this = this;
        // Checking by tag keeps a second device list from being added when the fragment is
        // recreated with its children restored.
        if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_DEVICES) == null) {
            // The delay equals the platform's config_longAnimTime value, read from resources at
            // the time of the call.
            new Handler().postDelayed(() -> {
                        // If the fragment was removed during the delay, the transaction is
                        // skipped, because adding a child to a detached fragment would fail.
                        if (_this.isAdded()) {
                            _this.getChildFragmentManager().beginTransaction()
                                    .add(R.id.fragmentContainer,
                                            BluetoothDeviceListViewFragment_.builder().build(),
                                            FRAGMENT_TAG_DEVICES)
                                    .commitAllowingStateLoss();
                        }
                    },
                    getResources().getInteger(android.R.integer.config_longAnimTime));
        }
    }

    @Override
    protected View createView(Context context) {
        // Inflated with a null parent, so layout params on the layout's root are not resolved
        // against any container.
        return layoutInflater.inflate(R.layout.fragment_registering_flow, null);
    }

    @AfterViews
    void afterViews() {
        ((WelcomeActivity) Objects.requireNonNull(getActivity())).startLogoAnimation(ivLogo);
    }

    public void showDevicePairingFragment(String chipId, String address, String bluetoothName) {
        this.getChildFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer,
                        VehiclePairingViewFragment_.builder()
                                .chipId(chipId)
                                .bluetoothName(bluetoothName)
                                .address(address)
                                .build(),
                        FRAGMENT_TAG_PAIRING)
                .commitAllowingStateLoss();
        // Requires a bound view; after onDestroyView the indicator is null and this line throws.
        registeringFlowIndicator.setProgressIndex(0);
    }

    public void hideDevicePairingFragment() {
        // requireNonNull throws NullPointerException when no child carries the pairing tag, so
        // this must follow showDevicePairingFragment or showRegisteringFragment.
        this.getChildFragmentManager().beginTransaction()
                .remove(Objects.requireNonNull(this.getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_PAIRING)))
                .commitAllowingStateLoss();
    }

    public void hideDeviceListFragment() {
        // Same precondition for the device list, which exists only after the delayed add has run.
        this.getChildFragmentManager().beginTransaction()
                .remove(Objects.requireNonNull(this.getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_DEVICES)))
                .commitAllowingStateLoss();
        registeringFlowIndicator.setProgressIndex(1);
    }

    public void showRegisteringFragment(String chipId) {
        // Forwards the token received as this fragment's own argument, together with the chip id.
        this.getChildFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer,
                        UserRegisteringViewFragment_.builder()
                                .chipId(chipId)
                                .token(token)
                                .build(),
                        FRAGMENT_TAG_PAIRING)
                .commitAllowingStateLoss();
        registeringFlowIndicator.setProgressIndex(2);
    }
}
