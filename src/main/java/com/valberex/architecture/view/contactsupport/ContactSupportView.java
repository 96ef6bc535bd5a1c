/*
 * Contact-support form with three text fields for name, email and message. A presenter fills the
 * name and email fields through setUserName and setUserEmail. Tapping the send button checks all
 * three fields here, and the ContactSupportViewListener receives them only when every check
 * passes. Sending progress appears as a progress dialog keyed by one tag, so the hide call finds
 * the dialog the show call opened. The @ViewById fields stay null until the layout has been bound,
 * so no setter may run before that.
 */
package com.valberex.architecture.view.contactsupport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.user.fragment.ContactSupportViewListener;
import com.valberex.architecture.component.user.fragment.ContactSupportViewPresenter;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.view_support_message)
public class ContactSupportView extends BaseView implements ContactSupportViewPresenter {
    /**
     * Tag shared by showSendingMessage and hideSendingMessage; both must pass the same string for
     * the dialog to be found again.
     */
    private static final String PROGRESS_DIALOG_TAG_SENDING_MESSAGE = "com.valberex.architecture.view.contactsupport.ContactSupportView.PROGRESS_DIALOG_TAG_SENDING_MESSAGE";

    @ViewById
    EditText etMessage;
    @ViewById
    EditText etEmail;
    @ViewById
    EditText etName;

    /**
     * Receives the send request; set once at construction.
     */
    private final ContactSupportViewListener listener;

    public ContactSupportView(Context context, ContactSupportViewListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void setUserName(String name) {
        etName.setText(name);
    }

    @Override
    public void setUserEmail(String email) {
        etEmail.setText(email);
    }

    @Override
    public void showSendingMessage() {
        showProgressDialog(R.string.text_sending_message, PROGRESS_DIALOG_TAG_SENDING_MESSAGE);
    }

    @Override
    public void hideSendingMessage() {
        hideProgressDialog(PROGRESS_DIALOG_TAG_SENDING_MESSAGE);
    }

    @Override
    public void notifyRequestFailed() {
        notifyLong(R.string.err_request_failed);
    }

    @Override
    public void onMessageSent() {
        // Only the message is cleared after a send, so name and email stay filled for a follow-up
        // message.
        etMessage.setText("");
        notifyShort(R.string.text_message_sent);
    }

    @SuppressWarnings("unused")
    @EditorAction({2131296504, 2131296502, 2131296503})
    void onEditorAction(TextView textView, int id) {
        if (id == EditorInfo.IME_ACTION_NEXT) {
            if (textView.getId() == R.id.etName) {
                focusEditText(etEmail);
            } else if (id == EditorInfo.IME_ACTION_NEXT && textView.getId() == R.id.etEmail) {
                focusEditText(etMessage);
            }
        }
    }

    @SuppressWarnings("unused")
    @Click
    void bMessageClicked() {
        focusEditText(etMessage);
    }

    @SuppressWarnings("unused")
    @Click
    void bNameClicked() {
        focusEditText(etName);
    }

    @SuppressWarnings("unused")
    @Click
    void bEmailClicked() {
        focusEditText(etEmail);
    }

    /**
     * Focuses the field and puts the cursor after its last character (text of length 5 gives
     * selection 5). It then asks Utils to open the soft keyboard for that field.
     */
    private void focusEditText(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        Utils.openSoftKeyboard(getContext(), editText);
    }

    @SuppressWarnings("unused")
    @Click
    void bSendMessageClicked() {
        boolean valid = true;

        String name = etName.getText().toString();
        // Only a zero-length name fails; a name made of spaces passes.
        if (name.length() == 0) {
            valid = false;
            etName.setError(getResources().getString(R.string.err_name_too_short));
        }

        String email = etEmail.getText().toString();
        // What counts as a valid email is decided entirely by Utils.isEmailValid.
        if (!Utils.isEmailValid(email)) {
            valid = false;
            etEmail.setError(getResources().getString(R.string.err_enter_valid_email));
        }

        String message = etMessage.getText().toString();
        if (message.length() == 0) {
            valid = false;
            etMessage.setError(getResources().getString(R.string.err_message_empty));
        }

        if (valid) {
            listener.onSendMessageClicked(name, email, message);
        }
    }

}
