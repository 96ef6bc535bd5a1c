package com.valberex.architecture.component.shared.component;

import android.content.Context;

import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.topic.TopicHandler;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Base of the app-wide components. A component lives as long as the process, so its bindings are
 * made once after injection and never removed.
 */
@EBean
public abstract class BaseComponent {

    @RootContext
    public Context context;

    @Bean(TopicHandlerImpl.class)
    protected TopicHandler topicHandler;

    @Bean
    protected ModelListenerBinderImpl modelListenerBinder;

    /**
     * Binds the models and activates the bindings, which also makes bound SmartModels start their
     * own work. Subclasses call super first.
     */
    @AfterInject
    protected void afterInject() {
        bindModels();
        modelListenerBinder.createAllBindings();
    }

    protected abstract void bindModels();

    protected void bind(Observable model, ObservableListener... listeners) {
        modelListenerBinder.bind(model, listeners);
    }

    protected void bind(Observable[] models, ObservableListener listener) {
        modelListenerBinder.bind(models, listener);
    }
}
