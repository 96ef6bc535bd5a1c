/*
 * Base for screens that pair one non-UI controller fragment, held in fragment, with a view.
 * Subclasses supply the controller's tag and a factory, and onCreate either reuses or creates the
 * controller.
 */
package com.valberex.architecture.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valberex.architecture.component.shared.BaseControllerFragment;

import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class SimpleViewFragment<F extends BaseControllerFragment> extends BaseViewFragment {

    F fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the child fragment manager has restored the controller under its tag,
        // so this lookup reuses it instead of adding a duplicate. The cast is unchecked.
        fragment = (F) getChildFragmentManager().findFragmentByTag(getMainFragmentTag());
        if (fragment != null) {
            return;
        }
        fragment = createMainFragment();
        getChildFragmentManager()
                .beginTransaction()
                .add(fragment, getMainFragmentTag())
                .commitAllowingStateLoss();
    }

    boolean isFragmentWithTagAdded(String tag) {
        return getChildFragmentManager().findFragmentByTag(tag) != null;
    }

    protected abstract String getMainFragmentTag();

    protected abstract F createMainFragment();
}
