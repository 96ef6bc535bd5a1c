package com.valberex.architecture.component.shared;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * Base of the app's activities. Models are bound once after injection; the bindings are active
 * from onResume to onPause. A subclass that wants its listeners run on resume calls
 * simpleModelListenerBinder.notifyAllListeners() itself.
 */
@SuppressLint("Registered")
@EActivity
public abstract class BaseActivity extends AppCompatActivity {

    @Bean
    protected ModelListenerBinderImpl simpleModelListenerBinder;

    /**
     * Subclasses call super first.
     */
    @AfterInject
    protected void afterInject() {
        bindModels();
        // bind attaches at once; the listeners stay detached until onResume, when the views exist.
        simpleModelListenerBinder.removeAllBindings();
    }

    /**
     * Runs each time the content view is set. Nothing essential happens here, as subclasses may
     * override it without calling super.
     */
    @AfterViews
    protected void afterViews() {
    }

    protected abstract void bindModels();

    protected void bind(Observable model, ObservableListener... listeners) {
        simpleModelListenerBinder.bind(model, listeners);
    }

    protected void bind(Observable[] models, ObservableListener listener) {
        simpleModelListenerBinder.bind(models, listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        simpleModelListenerBinder.createAllBindings();
    }

    @Override
    protected void onPause() {
        simpleModelListenerBinder.removeAllBindings();
        super.onPause();
    }

    /**
     * Results of requests started by the activity itself (for example the Facebook login, which
     * starts from the activity) are handed to every fragment and child fragment, so the fragment
     * that waits for one receives it. Results of requests a fragment started are already routed to
     * that fragment by the fragment manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) != 0) {
            return;
        }
        dispatchActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
    }

    private void dispatchActivityResult(FragmentManager fragmentManager, int requestCode, int resultCode, @Nullable Intent data) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            fragment.onActivityResult(requestCode, resultCode, data);
            dispatchActivityResult(fragment.getChildFragmentManager(), requestCode, resultCode, data);
        }
    }
}
