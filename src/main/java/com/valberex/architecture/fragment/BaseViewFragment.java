/*
 * Base fragment that hosts a subclass-built view inside a RelativeLayout container, so the content
 * can be rebuilt without replacing the fragment's own view. getView returns the container's first
 * child, which is the subclass view, not the container. onBackPressed offers the back event to
 * child controller fragments first, then to the child back stack.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valberex.architecture.component.shared.BaseControllerFragment;

import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class BaseViewFragment extends Fragment {

    /**
     * Null until onCreateView gets a non-null view; recreateView and getView check it before use.
     */
    RelativeLayout viewContainer;

    protected abstract View createView(Context context);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = createView(getContext());
        if (rootView == null) {
            return null;
        }

        viewContainer = new RelativeLayout(getContext());
        viewContainer.addView(rootView);
        return viewContainer;
    }

    public void recreateView() {
        if (viewContainer == null) {
            return;
        }

        // Children are paused around the swap and resumed after the new view is attached.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onPause();
            }
        }
        viewContainer.removeAllViews();
        viewContainer.addView(createView(getContext()));
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onResume();
            }
        }
    }

    @Nullable
    @Override
    public View getView() {
        if (viewContainer == null) {
            return null;
        }
        // Index 0 is the subclass view, the container's only child as added in onCreateView and
        // recreateView.
        return viewContainer.getChildAt(0);
    }

    public boolean onBackPressed() {
        getChildFragmentManager();
        getChildFragmentManager().getFragments();
        // The first BaseControllerFragment child that returns true consumes the event and ends the
        // search.
        for (Fragment fragment :getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseControllerFragment) {
                if (((BaseControllerFragment) fragment).onBackPressed()) {
                    return true;
                }
            }
        }
        // With no child back stack entries, false reports the event as unhandled.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }
        getChildFragmentManager().popBackStack("", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return true;
    }
}
