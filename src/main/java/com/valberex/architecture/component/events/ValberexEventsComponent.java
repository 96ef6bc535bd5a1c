/*
 * Singleton bean for the events area that takes its shared component setup from BaseComponent and
 * binds no models.
 */
package com.valberex.architecture.component.events;

import com.valberex.architecture.component.shared.component.BaseComponent;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ValberexEventsComponent extends BaseComponent {
    @Override
    protected void bindModels() {
    }
}
