/*
 * Slides the fragment tagged "DASHBOARD_FRAGMENT_TAG" up into view or down out of view over 500
 * ms. A shared visible flag makes repeated show or hide calls no-ops, and it lets a show that
 * starts during a hide take over. show() makes the fragment visible before sliding its parent view
 * up. hide() slides it down and hides the fragment only once a delayed Handler task runs. Each
 * delayed task sets the clickability of slidingUpViewHolder and calls an optional
 * AnimationListener, so the activity and view fields must be filled before either method is
 * called.
 */
package com.valberex.architecture.activity.main;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valberex.architecture.R;

import java.util.Objects;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

@EBean
class DashFragmentAnimator {
    /**
     * Used both as the animation length and as the delay of the posted completion task, so the
     * task runs when the slide ends.
     */
    private static final int ANIMATION_DURATION_MILLIS = 500;

    @RootContext
    AppCompatActivity activity;
    @RootContext
    MainActivity mainActivity;

    @ViewById
    View slidingUpViewHolder;

    /**
     * Starts true, so a first hide() animates and a first show() returns without doing anything.
     */
    private boolean visible = true;

    void show() {
        show(null);
    }

    void hide() {
        hide(null);
    }

    private void show(final AnimationListener listener) {
        final Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("DASHBOARD_FRAGMENT_TAG");
        // The fragment may not be added yet; in that case visible is left unchanged.
        if (fragment == null) {
            return;
        }

        if (visible) {
            return;
        }

        visible = true;

        // The fragment is shown before the animation starts, so its view is visible while it
        // slides in.
        mainActivity.getSupportFragmentManager().beginTransaction().show(fragment)
                .commitAllowingStateLoss();

        // Starts offset down by the center_circle_height_width dimension in pixels and moves to
        // its resting position 0.
        final Animation animation =
                new TranslateAnimation(0, 0, mainActivity.getResources().getDimension(R.dimen.center_circle_height_width), 0);
        animation.setDuration(ANIMATION_DURATION_MILLIS);
        animation.setInterpolator(new DecelerateInterpolator());
        ((View) Objects.requireNonNull(fragment.getView()).getParent()).startAnimation(animation);

        // Re-enables clicks on the holder after the same 500 ms the slide takes.
        new Handler().postDelayed(() -> {
            slidingUpViewHolder.setClickable(true);
            if (listener != null) {
                listener.onAnimationFinish();
            }
        }, ANIMATION_DURATION_MILLIS);
    }

    private void hide(final AnimationListener listener) {
        final Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("DASHBOARD_FRAGMENT_TAG");
        if (fragment == null) {
            return;
        }

        if (!visible) {
            return;
        }

        visible = false;

        // Mirrors show(): moves from 0 down to the dimension offset, speeding up as it goes.
        Animation animation =
                new TranslateAnimation(0, 0, 0, mainActivity.getResources().getDimension(R.dimen.center_circle_height_width));
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(ANIMATION_DURATION_MILLIS);
        ((View) Objects.requireNonNull(fragment.getView()).getParent()).startAnimation(animation);

        new Handler().postDelayed(() -> {
            if (visible) {
                // show() ran during the slide down, so its own delayed task owns the final state.
                if (listener != null) {
                    listener.onAnimationFinish();
                }
                return;
            }
            // The fragment is hidden only after the slide ends, so the view stays on screen while
            // it moves.
            mainActivity.getSupportFragmentManager().beginTransaction()
                    .hide(fragment).commitAllowingStateLoss();
            slidingUpViewHolder.setClickable(false);
            if (listener != null) {
                listener.onAnimationFinish();
            }
        }, ANIMATION_DURATION_MILLIS);
    }

    /**
     * Called from the delayed task when a slide ends, including a hide that a later show()
     * overtook.
     */
    interface AnimationListener {
        void onAnimationFinish();
    }
}
