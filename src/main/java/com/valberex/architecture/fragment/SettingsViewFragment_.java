/*
 * Subclass that the builder creates for the settings screen. It wires AndroidAnnotations view
 * notification into the fragment lifecycle and records the content view so internalFindViewById
 * can search it. This screen takes no arguments, so init_ does nothing.
 */
package com.valberex.architecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
public final class SettingsViewFragment_
    extends SettingsViewFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle bundle) {
        // The static notifier is swapped for this instance's notifier while init_ and the parent
        // onCreate run. The previous notifier is then put back so the swap does not affect other
        // objects.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and again after onDestroyView, because contentView_
        // tracks only the live view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners registered on this notifier run only once the view exists and the parent
        // onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsViewFragment_.FragmentBuilder_ builder() {
        return new SettingsViewFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SettingsViewFragment_.FragmentBuilder_ , SettingsViewFragment>
    {


        @Override
        public SettingsViewFragment build() {
            SettingsViewFragment_ fragment_ = new SettingsViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
