/*
 * Wraps the vehicle pairing screen in a fragment that hosts a view. The three device arguments are
 * passed through a builder into a new inner pairing fragment, and the view is then built around
 * that inner fragment. The base class decides when createMainFragment, getMainFragmentTag and
 * createView are called.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.view.View;

import com.valberex.architecture.component.vehicle.fragment.VehiclePairingFragment;
import com.valberex.architecture.component.vehicle.fragment.VehiclePairingFragment_;
import com.valberex.architecture.view.vehiclepairing.VehiclePairingView_;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class VehiclePairingViewFragment extends SimpleViewFragment<VehiclePairingFragment> {
    /**
     * The canonical class name is used as a prefix so this tag stays distinct from tags built the
     * same way in other classes.
     */
    private static final String VEHICLE_PAIRING_VIEW_FRAGMENT_TAG = VehiclePairingViewFragment.class.getCanonicalName() + ".VEHICLE_PAIRING_VIEW_FRAGMENT_TAG";

    @FragmentArg
    String chipId;
    @FragmentArg
    String address;
    @FragmentArg
    String bluetoothName;

    @Override
    protected VehiclePairingFragment createMainFragment() {
        return VehiclePairingFragment_
                .builder()
                .bluetoothName(bluetoothName)
                .address(address)
                .chipId(chipId)
                .build();
    }

    @Override
    protected String getMainFragmentTag() {
        return VEHICLE_PAIRING_VIEW_FRAGMENT_TAG;
    }
    
    @Override
    protected View createView(final Context context) {
        return VehiclePairingView_.build(getContext(), fragment);
    }
}
