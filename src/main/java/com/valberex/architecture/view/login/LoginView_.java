/*
 * Binds LoginView to its layout. The constructor registers this object with its own
 * OnViewChangedNotifier, and onFinishInflate inflates view_login into this group once and fires
 * the notifier. onViewChanged then assigns the annotated fields, attaches click and editor-action
 * listeners that call the base class's handlers, and calls afterViews. build runs the constructor
 * and onFinishInflate together, so a view from build has every field bound. A view made with the
 * constructor alone has null fields until onFinishInflate runs.
 */
package com.valberex.architecture.view.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;
import com.valberex.architecture.component.user.login.fragment.LoginViewListener;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class LoginView_
        extends LoginView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Without this flag, a second onFinishInflate call would inflate the layout again and reattach
     * listeners; super.onFinishInflate still runs on every call.
     */
    private boolean alreadyInflated_ = false;

    public LoginView_(Context context, LoginViewListener listener) {
        super(context, listener);
        init_();
    }

    public static LoginView build(Context context, LoginViewListener listener) {
        LoginView_ instance = new LoginView_(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout and binds the views only on the first call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before the notifier fires, since onViewChanged finds the
            // children by id.
            inflate(getContext(), R.layout.view_login, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one so the static register call
        // attaches to it, and calls afterInject in that window. It then restores the previous
        // notifier so later views register with their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etPassword = (EditText) hasViews.internalFindViewById(R.id.etPassword);
        etEmail = (EditText) hasViews.internalFindViewById(R.id.etEmail);
        progressViewFlipper = (ViewFlipper) hasViews.internalFindViewById(R.id.progressViewFlipper);
        loginForm = hasViews.internalFindViewById(R.id.loginForm);
        // bFacebookSignIn is a field, unlike the other buttons, because LoginView enables and
        // disables it; its click listener below is attached to the field directly.
        bFacebookSignIn = (Button) hasViews.internalFindViewById(R.id.bFacebookSignIn);
        View view_bCreateAccount = hasViews.internalFindViewById(R.id.bCreateAccount);
        View view_bForgotPassword = hasViews.internalFindViewById(R.id.bForgotPassword);
        View view_bLogin = hasViews.internalFindViewById(R.id.bLogin);

        if (view_bCreateAccount != null) {
            view_bCreateAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginView_.this.bCreateAccountClicked();
                }
            });
        }

        if (view_bForgotPassword != null) {
            view_bForgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginView_.this.bForgotPasswordClicked();
                }
            });
        }

        if (bFacebookSignIn != null) {
            bFacebookSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginView_.this.bFacebookSignInClicked();
                }
            });
        }

        if (view_bLogin != null) {
            view_bLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginView_.this.bLoginClicked();
                }
            });
        }

        if (etEmail != null) {
            etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    LoginView_.this.etEmail(actionId);
                    // Returns true for every action id, so the action is consumed even when the
                    // email handler ignores it, and the TextView's default handling never runs.
                    return true;
                }
            });
        }

        if (etPassword != null) {
            etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    LoginView_.this.etPassword(actionId);
                    return true;
                }
            });
        }

        // Called after all lookups and listeners so the fields are set when afterViews runs.
        afterViews();
    }

}
