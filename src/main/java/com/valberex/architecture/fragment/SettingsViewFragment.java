/*
 * Hosts the settings screen. A SettingsFragment controller is kept as the main child under a fixed
 * tag, and a MainSettingsView built around it supplies the UI. Two show methods slide secondary
 * panels into the settingsViewSecondaryFragmentHolder container. Each panel is added at most once
 * and pushed on the back stack, so Back pops it with the reverse slide.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.view.View;

import com.valberex.architecture.R;
import com.valberex.architecture.component.displaysettings.fragment.DisplaySettingsFragment_;
import com.valberex.architecture.component.settings.fragment.SettingsFragment;
import com.valberex.architecture.component.settings.fragment.SettingsFragment_;
import com.valberex.architecture.component.user.fragment.UserProfileSettingsFragment_;
import com.valberex.architecture.view.settings.MainSettingsView_;

import org.androidannotations.annotations.EFragment;

@EFragment
public class SettingsViewFragment extends SimpleViewFragment<SettingsFragment> {

    /**
     * These tags identify each child in the child fragment manager, which is how the duplicate
     * checks and the lookup after recreation find existing instances.
     */
    private static final String MAIN_SETTINGS_FRAGMENT_TAG = "com.valberex.architecture.fragment.SettingsViewFragment.MAIN_SETTINGS_FRAGMENT_TAG";
    private static final String NAVIGATION_SETTINGS_FRAGMENT_TAG = "com.valberex.architecture.fragment.SettingsViewFragment.NAVIGATION_SETTINGS_FRAGMENT_TAG";
    private static final String USER_PROFILE_SETTINGS_FRAGMENT_TAG = "com.valberex.architecture.fragment.SettingsViewFragment.USER_PROFILE_SETTINGS_FRAGMENT_TAG";

    @Override
    protected View createView(Context context) {
        // Binds the view to the controller held in fragment, which SimpleViewFragment.onCreate
        // assigns and which may be a restored instance.
        return MainSettingsView_.build(getContext(), fragment);
    }

    @Override
    protected SettingsFragment createMainFragment() {
        return SettingsFragment_.builder().build();
    }

    public void showNavigationSettingsViewFragment() {
        // Returning when the tag is present keeps repeated calls, such as double taps, from
        // stacking a second display settings panel over the first.
        if (isFragmentWithTagAdded(NAVIGATION_SETTINGS_FRAGMENT_TAG)) {
            return;
        }
        // The four animations cover enter, exit, pop enter and pop exit. Plain commit throws an
        // IllegalStateException if called after the host's state was saved.
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
                .add(R.id.settingsViewSecondaryFragmentHolder, DisplaySettingsFragment_.builder().build(), NAVIGATION_SETTINGS_FRAGMENT_TAG)
                .addToBackStack("")
                .commit();
    }

    public void showUserProfileSettingsViewFragment() {
        if (isFragmentWithTagAdded(USER_PROFILE_SETTINGS_FRAGMENT_TAG)) {
            return;
        }
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
                .add(R.id.settingsViewSecondaryFragmentHolder, UserProfileSettingsFragment_.builder().build(), USER_PROFILE_SETTINGS_FRAGMENT_TAG)
                .addToBackStack("")
                .commit();
    }

    @Override
    protected String getMainFragmentTag() {
        return MAIN_SETTINGS_FRAGMENT_TAG;
    }

}
