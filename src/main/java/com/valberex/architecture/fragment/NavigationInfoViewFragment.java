/*
 * Navigation info screen toward a destination. onCreate finds or adds a NavigationInfoFragment
 * child under a fixed tag, and createView builds the view around that child. When the fragment is
 * recreated, the existing child is found by tag and reused, so the destination given at first
 * creation stays with that child.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.valberex.architecture.component.navigation.info.fragment.NavigationInfoFragment;
import com.valberex.architecture.component.navigation.info.fragment.NavigationInfoFragment_;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.view.navigationinfo.NavigationInfoView_;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class NavigationInfoViewFragment extends BaseDynamicThemeViewFragment {

    private static final String NAVIGATION_INFO_FRAGMENT_TAG = "com.valberex.architecture.fragment.NavigationInfoViewFragment.NAVIGATION_INFO_VIEW_FRAGMENT_TAG";

    @FragmentArg
    LatLng destinationLatLng;
    private NavigationInfoFragment navigationInfoFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looking up first lets a child restored by the fragment manager be reused instead of
        // duplicated.
        navigationInfoFragment = (NavigationInfoFragment) getChildFragmentManager().findFragmentByTag(NAVIGATION_INFO_FRAGMENT_TAG);
        if(navigationInfoFragment == null) {
            navigationInfoFragment = NavigationInfoFragment_.builder().destinationLatLng(destinationLatLng).build();
            // Added without a container id, so the child has no view slot of its own. The commit
            // runs later, but the field already holds the instance that createView needs.
            getChildFragmentManager().beginTransaction().add(navigationInfoFragment, NAVIGATION_INFO_FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    @Override
    protected View createView(Context context) {
        return NavigationInfoView_.build(context, navigationInfoFragment);
    }
}
