package com.valberex.architecture.component.shared;

import android.app.Service;

import com.valberex.architecture.UnitPrinterHandler_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.topic.TopicHandler;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl;
import com.valberex.architecture.component.shared.unitprinter.UnitPrinter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

/**
 * Base of the services that keep models and a notification in step. Bindings are active from
 * injection until the service is destroyed.
 */
@EService
public abstract class BaseService extends Service {

    @Bean
    protected ModelListenerBinderImpl simpleModelListenerBinder;

    @Bean(TopicHandlerImpl.class)
    protected TopicHandler topicHandler;

    /**
     * Printer for the user's unit setting, read once when the service starts.
     */
    protected UnitPrinter unitPrinter;

    /**
     * Subclasses call super first.
     */
    @AfterInject
    protected void afterInject() {
        unitPrinter = UnitPrinterHandler_.getInstance_(this).getUnitPrinter();
        bindModels();
        simpleModelListenerBinder.createAllBindings();
        simpleModelListenerBinder.notifyAllListeners();
    }

    @Override
    public void onDestroy() {
        simpleModelListenerBinder.removeAllBindings();
        super.onDestroy();
    }

    protected abstract void bindModels();

    protected void bind(Observable model, ObservableListener... listeners) {
        simpleModelListenerBinder.bind(model, listeners);
    }

    protected void bind(Observable[] models, ObservableListener listener) {
        simpleModelListenerBinder.bind(models, listener);
    }
}
