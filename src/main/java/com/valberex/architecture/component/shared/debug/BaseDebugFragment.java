/*
 * Shows one model as selectable, scrollable text and keeps that text current. Subclasses supply
 * the model and its text form. The listener is attached once after injection and removed in
 * onDestroy. The text view exists only between onCreateView and onDestroyView, so changes that
 * arrive while there is no view are dropped.
 */
package com.valberex.architecture.component.shared.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valberex.architecture.component.shared.model.Model;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * Debug screen that shows one model as text and refreshes it whenever the model changes.
 */
@EFragment
public abstract class BaseDebugFragment<M extends Model<?>> extends Fragment {

    private TextView textView;

    /**
     * Kept in a field so that onDestroy can remove the same instance that afterInject added.
     */
    private final ObservableListener modelListener = new ObservableListener() {
        @Override
        public void onDataChanged() {
            updateTextView();
        }
    };

    protected abstract M getModel();

    protected abstract String modelToString(M model);

    @AfterInject
    protected void afterInject() {
        getModel().addListener(modelListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        textView = new TextView(getContext());
        textView.setTextIsSelectable(true);
        scrollView.addView(textView);
        // The listener only fires on later changes, so the current state has to be written here.
        textView.setText(modelToString(getModel()));
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener stays registered until onDestroy, so this null tells updateTextView that
        // there is no view to write to.
        textView = null;
    }

    @Override
    public void onDestroy() {
        getModel().removeListener(modelListener);
        super.onDestroy();
    }

    /**
     * The UiThread annotation runs the body on the main thread, so models may notify from any
     * thread.
     */
    @UiThread
    protected void updateTextView() {
        if (textView != null) {
            textView.setText(modelToString(getModel()));
        }
    }
}
