/*
 * Concrete ContactSupportView that builds and binds its own content. The constructor registers the
 * view with its own OnViewChangedNotifier and runs afterInject. The first onFinishInflate inflates
 * view_support_message into the view and fires the notifier. onViewChanged then looks up the
 * fields and buttons and attaches click and editor-action listeners that forward to the parent's
 * handlers. Create it through build, which calls onFinishInflate at once so the fields are bound
 * before any presenter call.
 */
package com.valberex.architecture.view.contactsupport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.user.fragment.ContactSupportViewListener;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class ContactSupportView_
    extends ContactSupportView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so later calls skip inflating and rebinding.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContactSupportView_(Context context, ContactSupportViewListener listener) {
        super(context, listener);
        init_();
    }

    /**
     * Returns a fully bound view; a bare constructor call leaves the fields null until
     * onFinishInflate runs.
     */
    public static ContactSupportView build(Context context, ContactSupportViewListener listener) {
        ContactSupportView_ instance = new ContactSupportView_(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this view as root makes the layout's children its own, which
            // internalFindViewById then searches.
            inflate(getContext(), R.layout.view_support_message, this);
            // Calls onViewChanged on each listener registered with this notifier, which init_ set
            // to be this view.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one so registerOnViewChangedListener attaches to
        // it. The earlier notifier is put back afterwards, leaving the static current notifier as
        // it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // afterInject runs before any layout is inflated, so it cannot use the bound fields.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id; one missing from the layout leaves its field null, and the
        // null checks below then skip its listener.
        etMessage = ((EditText) hasViews.internalFindViewById(R.id.etMessage));
        etEmail = ((EditText) hasViews.internalFindViewById(R.id.etEmail));
        etName = ((EditText) hasViews.internalFindViewById(R.id.etName));
        View viewbMessage = hasViews.internalFindViewById(R.id.bMessage);
        View viewbName = hasViews.internalFindViewById(R.id.bName);
        View viewbEmail = hasViews.internalFindViewById(R.id.bEmail);
        View viewbSendMessage = hasViews.internalFindViewById(R.id.bSendMessage);
        // Each button's click goes straight to the matching handler in ContactSupportView.
        if (viewbMessage!= null) {
            viewbMessage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactSupportView_.this.bMessageClicked();
                }
            });
        }
        if (viewbName!= null) {
            viewbName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactSupportView_.this.bNameClicked();
                }
            });
        }
        if (viewbEmail!= null) {
            viewbEmail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactSupportView_.this.bEmailClicked();
                }
            });
        }
        if (viewbSendMessage!= null) {
            viewbSendMessage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactSupportView_.this.bSendMessageClicked();
                }
            });
        }
        // All three fields send editor actions to one handler, which tells them apart by the
        // field's id.
        if (etName!= null) {
            etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    ContactSupportView_.this.onEditorAction(textView, actionId);
                    // Returning true marks every editor action as handled, so the keyboard's
                    // default action for the field does not also run; focus moves only through
                    // onEditorAction.
                    return true;
                }
            });
        }
        if (etEmail!= null) {
            etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    ContactSupportView_.this.onEditorAction(textView, actionId);
                    return true;
                }
            });
        }
        if (etMessage!= null) {
            etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    ContactSupportView_.this.onEditorAction(textView, actionId);
                    return true;
                }
            });
        }
        // afterViews runs last, once all fields and listeners are in place.
        afterViews();
    }

}
