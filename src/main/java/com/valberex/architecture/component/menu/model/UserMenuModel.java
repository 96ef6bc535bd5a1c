/*
 * Holds the singleton user menu model, which starts with no data and hands out deep copies of the
 * stored holder.
 */
package com.valberex.architecture.component.menu.model;

import androidx.annotation.NonNull;

import com.valberex.architecture.component.menu.domain.UserMenuHolder;
import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UserMenuModel extends Model<UserMenuHolder> {
    
    @Override
    protected UserMenuHolder getInitialData() {
        // Null marks that no menu has been loaded yet.
        return null;
    }
    
    @Override
    protected UserMenuHolder clone(@NonNull UserMenuHolder data) {
        // A JSON round trip through Gson yields a separate holder object, so changes to the copy
        // do not reach the stored one.
        return GSON.fromJson(GSON.toJson(data), UserMenuHolder.class);
    }
    
}
