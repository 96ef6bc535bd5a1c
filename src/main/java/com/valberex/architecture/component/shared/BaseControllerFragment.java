package com.valberex.architecture.component.shared;

import androidx.fragment.app.Fragment;

import com.valberex.architecture.UnitPrinterHandler_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.topic.TopicHandler;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl;
import com.valberex.architecture.component.shared.unitprinter.UnitPrinter;
import com.valberex.architecture.fragment.BaseViewFragment;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Controller of one screen part. L is the callback interface of the host (implemented by the
 * activity), P the presenter interface of the view. The controller has either its own view
 * (added into a container) or none, in which case the view of its parent fragment is the
 * presenter. Without an own layout (or onCreateView) it stays headless, as Fragment returns no
 * view by default. Models are bound once; the bindings are active from onResume to onPause, and every
 * bound listener runs on resume so the (possibly new) view shows the current state.
 */
@EFragment
public abstract class BaseControllerFragment<L, P> extends Fragment {

    @Bean
    protected ModelListenerBinderImpl modelListenerBinder;

    @Bean(TopicHandlerImpl.class)
    protected TopicHandler topicHandler;

    /**
     * Printer for the user's unit setting, read once when the fragment is created. A unit change
     * restarts the main screen.
     */
    protected UnitPrinter unitPrinter;

    /**
     * Subclasses call super first.
     */
    @AfterInject
    protected void afterInject() {
        unitPrinter = UnitPrinterHandler_.getInstance_(getActivity()).getUnitPrinter();
        bindModels();
        // bind attaches at once; the listeners stay detached until onResume, when the presenter
        // exists.
        modelListenerBinder.removeAllBindings();
    }

    protected abstract void bindModels();

    protected void bind(Observable model, ObservableListener... listeners) {
        modelListenerBinder.bind(model, listeners);
    }

    protected void bind(Observable[] models, ObservableListener listener) {
        modelListenerBinder.bind(models, listener);
    }

    protected void bind(ObservableListener listener, Observable... models) {
        modelListenerBinder.bind(models, listener);
    }

    /**
     * Runs every bound listener again.
     */
    protected void updateView() {
        modelListenerBinder.notifyAllListeners();
    }

    /**
     * The own view when the fragment has one (it was added into a container); otherwise the view of
     * the parent fragment. Null while the view does not exist.
     */
    @SuppressWarnings("unchecked")
    protected P getPresenter() {
        if (getView() != null || getId() != 0) {
            return (P) getView();
        }
        Fragment parent = getParentFragment();
        return parent == null ? null : (P) parent.getView();
    }

    @SuppressWarnings("unchecked")
    protected L getListener() {
        return (L) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        modelListenerBinder.createAllBindings();
        modelListenerBinder.notifyAllListeners();
    }

    @Override
    public void onPause() {
        modelListenerBinder.removeAllBindings();
        super.onPause();
    }

    /**
     * Child fragments handle back first; then the top entry of the child back stack is popped.
     * Returns false when nothing was done, so the host handles back.
     */
    public boolean onBackPressed() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseViewFragment && ((BaseViewFragment) fragment).onBackPressed()) {
                return true;
            }
            if (fragment instanceof BaseControllerFragment && ((BaseControllerFragment) fragment).onBackPressed()) {
                return true;
            }
        }
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }
        getChildFragmentManager().popBackStack();
        return true;
    }
}
