/*
 * Builds a ready-to-use UserPasswordRecoveryView: it inflates the layout, binds every view field,
 * wires the click and editor-action listeners to the parent's handlers and reposts each presenter
 * call to the main thread. Startup runs in a fixed order. The constructor calls init_, which
 * registers this instance with its own notifier. build then calls onFinishInflate, which inflates
 * the layout and fires that notifier, so onViewChanged binds the fields and finally calls
 * afterViews. Each overridden presenter method wraps the parent method in a Runnable for
 * UiThreadExecutor, so callers on any thread get their view changes applied on the main thread.
 */
package com.valberex.architecture.view.passwordrecovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.passwordrecovery.UserPasswordRecoveryViewListener;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class UserPasswordRecoveryView_ extends UserPasswordRecoveryView implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation and binding happen at most once, even if onFinishInflate runs again.
     * super.onFinishInflate still runs on every call.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds this view as its only registered listener, so notifyViewChanged on it leads straight
     * to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserPasswordRecoveryView_(Context context, UserPasswordRecoveryViewListener listener) {
        super(context, listener);
        init_();
    }

    /**
     * Use this rather than the bare constructor: without the onFinishInflate call the layout is
     * never inflated and every view field stays null.
     */
    public static UserPasswordRecoveryView build(Context context, UserPasswordRecoveryViewListener listener) {
        UserPasswordRecoveryView_ instance = new UserPasswordRecoveryView_(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // With this as root, the layout's children are attached directly to this view group.
            inflate(getContext(), R.layout.view_user_password_recovery, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in around registration so this listener attaches to this
        // instance's notifier and not to another view's. The previous notifier is then restored so
        // later registrations are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the assignment target picks T, so an id whose view has a
        // different type fails with a ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null. The null checks below then skip
        // wiring for that view rather than failing.
        vfContent = hasViews.internalFindViewById(R.id.vfContent);
        vfProgress = hasViews.internalFindViewById(R.id.vfProgress);
        etEmail = hasViews.internalFindViewById(R.id.etEmail);
        flowIndicator = hasViews.internalFindViewById(R.id.flowIndicator);
        etPassword = hasViews.internalFindViewById(R.id.etPassword);
        etPasswordConfirmation = hasViews.internalFindViewById(R.id.etPasswordConfirmation);
        tvEnterPinDescription = hasViews.internalFindViewById(R.id.tvEnterPinDescription);
        etPin = hasViews.internalFindViewById(R.id.etPin);
        View viewBSubmitPin = hasViews.internalFindViewById(R.id.bSubmitPin);
        View viewBContinue = hasViews.internalFindViewById(R.id.bContinue);
        View viewBCancel = hasViews.internalFindViewById(R.id.bCancel);
        View viewBSendPin = hasViews.internalFindViewById(R.id.bSendPin);
        View viewBResetPassword = hasViews.internalFindViewById(R.id.bResetPassword);
        if (viewBSubmitPin != null) {
            viewBSubmitPin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserPasswordRecoveryView_.this.bSubmitPinClicked();
                }
            });
        }
        if (viewBContinue != null) {
            viewBContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserPasswordRecoveryView_.this.bContinueClicked();
                }
            });
        }
        if (viewBCancel != null) {
            viewBCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserPasswordRecoveryView_.this.bCancelClicked();
                }
            });
        }
        if (viewBSendPin != null) {
            viewBSendPin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserPasswordRecoveryView_.this.bSendPinClicked();
                }
            });
        }
        if (viewBResetPassword != null) {
            viewBResetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserPasswordRecoveryView_.this.bResetPasswordClicked();
                }
            });
        }
        if (etPasswordConfirmation != null) {
            etPasswordConfirmation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Returning true consumes every editor action, including ones the parent
                    // handler ignores, so default keyboard behaviour such as moving focus on Next
                    // does not run for this field.
                    UserPasswordRecoveryView_.this.etPasswordConfirmation(i);
                    return true;
                }
            });
        }
        if (etPin != null) {
            etPin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    UserPasswordRecoveryView_.this.etPin(i);
                    return true;
                }
            });
        }
        if (etPassword != null) {
            etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    UserPasswordRecoveryView_.this.etPassword(i);
                    return true;
                }
            });
        }
        if (etEmail != null) {
            etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    UserPasswordRecoveryView_.this.etEmail(i);
                    return true;
                }
            });
        }
        // Runs only after all fields are bound and all listeners attached, so code there can use
        // every view.
        afterViews();
    }

    @Override
    public void showNewPasswordForm() {
        // UiThreadExecutor posts the task to the main thread's queue even with a delay of 0, so
        // this returns before the form changes. Calls made in sequence still run in that order.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserPasswordRecoveryView_.super.showNewPasswordForm();
            }
        }, 0L);
    }

    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserPasswordRecoveryView_.super.showLoading();
            }
        }, 0L);
    }

    @Override
    public void hideLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserPasswordRecoveryView_.super.hideLoading();
            }
        }, 0L);
    }

    @Override
    public void showSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserPasswordRecoveryView_.super.showSuccess();
            }
        }, 0L);
    }

    @Override
    public void showPinEntryForm(final String email) {
        // email is final so the Runnable can capture it for the later call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserPasswordRecoveryView_.super.showPinEntryForm(email);
            }
        }, 0L);
    }

    @Override
    public void showEmailEntry() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserPasswordRecoveryView_.super.showEmailEntry();
            }
        }, 0L);
    }

    @Override
    public void notifyRequestFailed(final RequestError error) {
        // The error is captured the same way and shown when the task runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserPasswordRecoveryView_.super.notifyRequestFailed(error);
            }
        }, 0L);
    }
}
