/*
 * Shows, hides and checks an overlay fragment in the main activity's fragment container. It finds
 * the overlay by a fixed tag and records it on the back stack under the empty name, so that show
 * and hide can pop it.
 */
package com.valberex.architecture.activity.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valberex.architecture.R;
import com.valberex.architecture.Utils;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.api.builder.FragmentBuilder;

@EBean
public class OverlayFragmentManager {

    static final String OVERLAY_FRAGMENT_TAG = "com.valberex.architecture.activity.main.OverlayFragmentManager.OVERLAY_FRAGMENT_TAG";

    @RootContext
    MainActivity activity;

    public void show(Class<?> fragmentClass, FragmentBuilder fragmentBuilder) {
        Fragment existingOverlayFragment =
                activity.getSupportFragmentManager().findFragmentByTag(OVERLAY_FRAGMENT_TAG);

        // isInstance is false for null, so a missing overlay falls through; an overlay of the same
        // class that is not being removed is left in place.
        if(fragmentClass.isInstance(existingOverlayFragment) && !existingOverlayFragment.isRemoving()) {
            Utils.loge("Fragment already shown, not showing");
            return;
        }

        if(existingOverlayFragment != null) {
            // Pops the entry named "" and every entry above it, so the old overlay is taken off
            // before the new one is added.
            activity.getSupportFragmentManager().popBackStack("", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }


        // commitAllowingStateLoss lets the transaction go ahead even after the activity's state
        // has been saved, where commit would throw.
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.fade_out)
                .add(R.id.fragmentContainer,
                        (Fragment) fragmentBuilder.build(),
                        OVERLAY_FRAGMENT_TAG)
                .addToBackStack("")
                .commitAllowingStateLoss();
    }


    void hide() {
        Fragment existingOverlayFragment =
                activity.getSupportFragmentManager().findFragmentByTag(OVERLAY_FRAGMENT_TAG);

        if(existingOverlayFragment != null) {
            activity.getSupportFragmentManager().popBackStack("", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    boolean fragmentIsShown() {
        // Checks only the tag, not the fragment's class or whether it is being removed.
        return activity.getSupportFragmentManager().findFragmentByTag(OVERLAY_FRAGMENT_TAG) != null;
    }
}
