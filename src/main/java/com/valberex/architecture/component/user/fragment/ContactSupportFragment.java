/*
 * Contact-support controller: after injection it prefills the form with the stored user's name and
 * email. When the view reports a send, it posts an error report and updates the presenter from the
 * response. Progress is tied to the request's lifetime through both callbacks.
 */
package com.valberex.architecture.component.user.fragment;

import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.network.PostRequest;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.user.domain.ErrorReport;
import com.valberex.architecture.component.user.repository.model.UserModel;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment()
public class ContactSupportFragment
    extends BaseControllerFragment<Object, ContactSupportViewPresenter>
    implements ContactSupportViewListener
{

    @Bean
    VolleyHandler volleyHandler;

    @Bean
    HeaderHelper headerHelper;

    @Bean
    UserModel userModel;

    @Bean
    UserVehicleModel userVehicleModel;

    @Override
    protected void afterInject() {
        super.afterInject();
        getPresenter().setUserName(userModel.getData().getName());
        getPresenter().setUserEmail(userModel.getData().getEmail());
    }

    @Override
    public void onSendMessageClicked(String name, String customerEmail, String errorDetails) {
        // Progress is shown before the request is queued and hidden by either callback.
        getPresenter().showSendingMessage();

        // The target URL is the user vehicle's "errorreport" link; ErrorReport takes the email
        // before the name, the reverse of this method's parameters.
        volleyHandler.getRequestQueue().add(new PostRequest<>(
            userVehicleModel.getData().getLink("errorreport"),
            new ErrorReport(customerEmail, name, errorDetails),
            ErrorReport.class,
            headerHelper.getHeaders(),
            e -> {
                getPresenter().hideSendingMessage();
                getPresenter().onMessageSent();
            },
            (volleyError, errorDetail) -> {
                getPresenter().hideSendingMessage();
                getPresenter().notifyRequestFailed();
            }
        ));
    }

    /**
     * No model listeners are bound; this screen reads the models only on demand.
     */
    @Override
    protected void bindModels() {
    }
}
