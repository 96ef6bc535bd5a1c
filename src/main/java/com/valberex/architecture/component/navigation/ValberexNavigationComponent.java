/*
 * Singleton that ties the navigation preferences to the user model. Whenever the user model
 * reports a change while it holds no data, the whole default shared preferences file is cleared.
 * It also keeps a routing mode string in memory only, which is never persisted.
 */
package com.valberex.architecture.component.navigation;

import com.valberex.architecture.component.shared.component.BaseComponent;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.user.repository.model.UserModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean(scope = EBean.Scope.Singleton)
public class ValberexNavigationComponent extends BaseComponent {
    
    @Bean
    UserModel userModel;
    
    @Pref
    NavigationPersistentStorage_ persistentStorage;
    
    /**
     * Null until setRoutingMode is called, and lost when the process ends.
     */
    private String routingMode;
    
    @Override
    protected void afterInject() {
        super.afterInject();
    }
    
    @Override
    protected void bindModels() {
        // Registers addressSearchHistoryBinder so it runs on each userModel change, through the
        // base class bind helper.
        bind(userModel, addressSearchHistoryBinder);
    }
    
    private final ObservableListener addressSearchHistoryBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Treats a user model with no data available as signed out.
            if (!userModel.isDataAvailable()) {
                // clear() removes every key in the default preferences, not just
                // addressSearchHistory, because the editor wraps the whole default
                // SharedPreferences.
                persistentStorage.edit().clear().apply();
            }
        }
    };
    
    public void setRoutingMode(String routingMode) {
        this.routingMode = routingMode;
    }
    
    public String getRoutingMode() {
        return routingMode;
    }
    
}
