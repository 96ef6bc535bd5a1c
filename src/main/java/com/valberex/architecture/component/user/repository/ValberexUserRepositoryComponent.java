/*
 * Singleton component that links the session, user and vehicle models into a chain. A session
 * change pushes the session's user into the user model, and that change in turn pushes the user's
 * vehicle into the vehicle model.
 */
package com.valberex.architecture.component.user.repository;

import com.valberex.architecture.component.shared.component.BaseComponent;
import com.valberex.architecture.component.user.repository.model.SessionModel;
import com.valberex.architecture.component.user.repository.model.UserModel;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ValberexUserRepositoryComponent extends BaseComponent {
    @Bean
    SessionModel sessionModel;
    @Bean
    UserModel userModel;
    @Bean
    UserVehicleModel userVehicleModel;

    @Override
    protected void bindModels() {
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        // When the session has no data the user becomes null, and through the next listener the
        // vehicle is cleared as well.
        sessionModel.addListener((() -> userModel.setData(sessionModel.isDataAvailable() ?
                sessionModel.getData().getUser() : null)));
        userModel.addListener(() -> userVehicleModel.setData(userModel.isDataAvailable() ? userModel.getData().getVehicle() : null));
    }
}
