/*
 * Fragment with no code of its own that shows the fragment_vehicle layout through the annotation.
 */
package com.valberex.architecture.fragment.vehicle;

import androidx.fragment.app.Fragment;

import com.valberex.architecture.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_vehicle)
public class VehicleFragment extends Fragment {
}
