/*
 * Panel that shows a description passed in by the caller and a Facebook sign-in button whose tap
 * goes to a listener fixed at construction. vfContent switches between child 0, the content, and
 * child 1, shown by showProgress. A failed login flips back to child 0 and shows a long message,
 * while an account conflict or no connection only shows a message.
 */
package com.valberex.architecture.view.fbconnect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;
import com.valberex.architecture.component.user.fragment.FacebookConnectViewListener;
import com.valberex.architecture.component.user.fragment.FacebookConnectViewPresenter;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The lint warning is suppressed because the only constructor takes extra arguments, so this view
 * cannot be inflated from XML; instances come from FacebookConnectView_.build.
 */
@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.view_facebook_connect)
public class FacebookConnectView extends BaseView implements FacebookConnectViewPresenter {

    @ViewById
    TextView tvDescription;
    @ViewById
    ViewFlipper vfContent;

    private final String descriptionText;
    private final FacebookConnectViewListener listener;

    public FacebookConnectView(Context context, String descriptionText, FacebookConnectViewListener listener) {
        super(context);
        this.descriptionText = descriptionText;
        this.listener = listener;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        tvDescription.setText(descriptionText);
    }

    @Click
    void bFacebookSignInClicked() {
        listener.onFacebookSignInClicked();
    }

    @Override
    public void onFacebookLoginFailed() {
        // Returns to child 0 so the sign-in content is shown again and the user can retry.
        vfContent.setDisplayedChild(0);
        notifyLong(R.string.err_request_failed);
    }

    @Override
    public void showProgress() {
        vfContent.setDisplayedChild(1);
    }

    @Override
    public void notifyFacebookUserAlreadyConnected() {
        notifyLong(R.string.err_facebook_account_conflict);
    }

    @Override
    public void notifyNoInternetConnection() {
        notifyShort(R.string.err_no_internet_connection);
    }

}
