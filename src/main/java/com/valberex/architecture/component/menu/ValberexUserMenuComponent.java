/*
 * A singleton that fills the shared user-menu data with link URLs and stores the GPS flag. Each
 * URL setter takes the current UserMenuHolder, creates an empty one if there is none yet, changes
 * a single field on it and stores it back through setData.
 */
package com.valberex.architecture.component.menu;

import android.text.TextUtils;

import com.valberex.architecture.component.menu.domain.UserMenuHolder;
import com.valberex.architecture.component.menu.model.GpsStateModel;
import com.valberex.architecture.component.menu.model.UserMenuModel;
import com.valberex.architecture.component.shared.component.BaseComponent;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ValberexUserMenuComponent extends BaseComponent {
    @Bean
    UserMenuModel userMenuModel;
    @Bean
    GpsStateModel gpsStateModel;

    /**
     * No models are bound here; in the shown code this component only writes to its models.
     */
    @Override
    protected void bindModels() {
    }

    public void setFacebookUrl(String url) {
        UserMenuHolder newData = userMenuModel.getData();
        if (newData == null) {
            newData = new UserMenuHolder();
        }
        // A null or empty URL leaves the field as it was, but setData still runs, storing a new
        // empty holder when none existed.
        if (!TextUtils.isEmpty(url)) {
            newData.setFacebookUrl(url);
        }
        userMenuModel.setData(newData);
    }

    /**
     * Same steps as setFacebookUrl, for the Twitter field.
     */
    public void setTwitterUrl(String url) {
        UserMenuHolder newData = userMenuModel.getData();
        if (newData == null) {
            newData = new UserMenuHolder();
        }
        if (!TextUtils.isEmpty(url)) {
            newData.setTwitterUrl(url);
        }
        userMenuModel.setData(newData);
    }

    /**
     * Same steps, for the web URL field.
     */
    public void setWebUrl(String url) {
        UserMenuHolder newData = userMenuModel.getData();
        if (newData == null) {
            newData = new UserMenuHolder();
        }
        if (!TextUtils.isEmpty(url)) {
            newData.setWebUrl(url);
        }
        userMenuModel.setData(newData);
    }

    /**
     * Same steps, for the Instagram field.
     */
    public void setInstagramUrl(String url) {
        UserMenuHolder newData = userMenuModel.getData();
        if (newData == null) {
            newData = new UserMenuHolder();
        }
        if (!TextUtils.isEmpty(url)) {
            newData.setInstagramUrl(url);
        }
        userMenuModel.setData(newData);
    }

    /**
     * The GPS flag is stored as given, with no merge with earlier data.
     */
    public void setHasGps(boolean hasGps) {
        gpsStateModel.setData(hasGps);
    }


}
