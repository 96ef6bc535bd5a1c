/*
 * Registration screen that collects name, email, password, birthday and gender, checks them
 * locally, and hands them to a UserRegisteringViewListener. Keyboard "next" actions and dialog
 * callbacks lead the user through the fields: the password field leads to the birthday picker,
 * which opens the gender list, and each dialog opens the other while that value is still unset.
 * The fields birthday (-1 when unset) and gender (null when unset) are the state shared by these
 * callbacks, validateInputs and both submit paths. The presenter methods swap the form for a
 * ViewFlipper during loading and after completion, and showMinorDialog resubmits the same values
 * with the final flag set.
 */
package com.valberex.architecture.view.registering;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import com.valberex.architecture.R;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.user.fragment.UserRegisteringViewListener;
import com.valberex.architecture.component.user.fragment.UserRegisteringViewPresenter;
import com.valberex.architecture.component.user.repository.domain.User;
import com.valberex.architecture.view.BaseView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_user_registering)
@SuppressLint("ViewConstructor")
public class UserRegisteringView extends BaseView implements UserRegisteringViewPresenter {

    /**
     * 365 * 100 = 36500 days, with no leap days counted; it sets the earliest date the birthday
     * picker allows.
     */
    private static final int DAYS_IN_HUNDRED_YEARS = 365 * 100;
    /**
     * Formats the chosen birthday for tvBirthday, with English month abbreviations fixed by
     * Locale.UK; for example, the 15th of July in year Y shows as "Jul 15, Y".
     */
    private static final SimpleDateFormat BIRTHDAY_DATE_FORMAT = new SimpleDateFormat("MMM d, yyyy", Locale.UK);

    //region ========================= Views =========================

    @ViewById EditText etPassword;
    @ViewById EditText etEmail;
    @ViewById EditText etName;
    @ViewById Button bFacebook;
    @ViewById TextView tvBirthday;
    @ViewById TextView tvGender;
    @ViewById ImageView ivBirthdayDownCaret;
    @ViewById ImageView ivGenderDownCaret;
    @ViewById ViewFlipper progressViewFlipper;
    @ViewById View registrationForm;

    //endregion

    @SystemService LayoutInflater layoutInflater;

    /**
     * Receives both submit paths and the Facebook click; it is set once in the constructor.
     */
    private final UserRegisteringViewListener listener;
    /**
     * Stays null until a choice is made in the gender dialog; validateInputs rejects the form
     * while it is null.
     */
    private User.Gender gender = null;
    /**
     * Birthday as epoch milliseconds, with -1 meaning no date has been picked; every check for an
     * unset birthday compares against -1.
     */
    private long birthday = -1;

    public UserRegisteringView(Context context, UserRegisteringViewListener listener) {
        super(context);
        this.listener = listener;
    }

    //region ========================= Listeners for EditTexts =========================

    @EditorAction
    void etEmail(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (!Utils.isEmailValid(etEmail.getText().toString())) {
                setEmailError();
            }
            // Focus moves on even when the email is invalid, so the error stays shown while the
            // user continues.
            etPassword.requestFocus();
        }
    }

    @EditorAction
    void etName(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // Goes back to the email field only while it is empty; otherwise it skips straight
            // past it to the password.
            if (etEmail.getText().toString().length() == 0) {
                etEmail.requestFocus();
            } else {
                etPassword.requestFocus();
            }
        }
    }

    @EditorAction
    void etPassword(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // Hides the keyboard so the dialogs below are not covered. Only the first unset item
            // is prompted, and the birthday dialog then opens the gender dialog itself.
            Utils.hideKeyboard(getContext(), etPassword);
            if (!Utils.isPasswordValid(etPassword.getText().toString())) {
                setPasswordError();
            } else if (birthday == -1) {
                openBirthdayDialog();
            } else if (gender == null) {
                openGenderDialog();
            }
        }
    }

    //endregion

    //region ========================= Listeners for buttons =========================

    @Click
    void bBirthdayClicked() {
        openBirthdayDialog();
    }

    private void openBirthdayDialog() {
        DatePicker datePicker = (DatePicker) layoutInflater.inflate(R.layout.widget_spinner_date_picker, null);
        datePicker.setMaxDate(new Date().getTime());
        // Allows dates from 36500 days before now up to today, so a future birthday cannot be
        // picked.
        datePicker.setMinDate(new Date().getTime() - TimeUnit.DAYS.toMillis(DAYS_IN_HUNDRED_YEARS));
        if (birthday == -1) {
            // With no birthday yet, the picker starts on July 15 (month 6 is zero-based) of the
            // year 25 before the current one; for example, current year Y starts it at July 15 of
            // Y − 25.
            datePicker.init(Calendar.getInstance().get(Calendar.YEAR) - 25, 6, 15, null);
        } else {
            // Otherwise the picker reopens on the previously chosen day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(birthday);
            datePicker.init(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), null);
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(datePicker);
        dialogBuilder.setPositiveButton(R.string.btn_set, (dialog, which) -> {
            // Restores the normal colour in case validateInputs had tinted this label as an error.
            tvBirthday.setTextColor(Utils.getPrimaryTextColor(getContext()));
            Calendar calendar = Calendar.getInstance();
            // set(year, month, day) leaves the hour, minute and second of the current time in
            // place, so the stored millis carry the time of day at which the dialog was confirmed.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            birthday = calendar.getTimeInMillis();
            tvBirthday.setText(BIRTHDAY_DATE_FORMAT.format(calendar.getTime()));
            // Continues to the gender dialog only if gender is still unset.
            if (gender == null) {
                openGenderDialog();
            }
        });
        styleAndShowDialog(getContext(), dialogBuilder, getResources().getString(R.string.title_set_birthday));
    }

    @Click
    void bGenderClicked() {
        openGenderDialog();
    }

    private void openGenderDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        // Passing -1 as the checked item opens the list with nothing selected; the click handler
        // maps index 0 to male and 1 to female.
        dialogBuilder.setSingleChoiceItems(new String[]{
                        getResources().getString(R.string.text_male),
                        getResources().getString(R.string.text_female)},
                -1,
                (dialog, which) -> {
                    tvGender.setTextColor(Utils.getPrimaryTextColor(getContext()));
                    switch (which) {
                        case 0:
                            gender = User.Gender.male;
                            tvGender.setText(R.string.text_male);
                            break;
                        case 1:
                            gender = User.Gender.female;
                            tvGender.setText(R.string.text_female);
                            break;
                    }
                    // Dismiss after a short delay, then ask for the birthday if it is still unset
                    new Handler().postDelayed(() -> {
                        // The Handler is created on the thread that runs the click callback, so
                        // the dismiss and any follow-up birthday dialog run there after 250 ms.
                        dialog.dismiss();
                        if (birthday == -1) {
                            openBirthdayDialog();
                        }
                    }, 250);
                });
        styleAndShowDialog(getContext(), dialogBuilder, getResources().getString(R.string.title_select_gender));
    }

    @Click
    void bRegisterClicked() {
        if (validateInputs()) {
            // The final false is the flag that showMinorDialog sends as true when the user
            // confirms.
            listener.onRegisterClicked(
                    etName.getText().toString(),
                    etEmail.getText().toString(),
                    etPassword.getText().toString(),
                    birthday,
                    gender,
                    false
            );
        }
    }

    @FocusChange
    void etPasswordFocusChanged(View view) {
        // Checks the password whenever the field loses focus, reading the view's current focus
        // state rather than a callback flag.
        if (!view.hasFocus()) {
            if (!Utils.isPasswordValid(etPassword.getText().toString())) {
                setPasswordError();
            }
        }
    }

    private void setPasswordError() {
        etPassword.setError(getResources().getString(R.string.err_password_incorrect));
    }

    @Click
    void bFacebookClicked() {
        listener.onFacebookClicked();
    }

    //endregion

    private boolean validateInputs() {

        // Every check runs even after one fails, so all errors appear at once; focus goes only to
        // the first failing text field, in the order name, email, password.
        String name = etName.getText().toString();
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();

        boolean registrationAvailable = true;

        // Names shorter than 2 characters are rejected, and an empty name fails here too.
        if (name.length() < 2) {
            etName.setError(getResources().getString(R.string.err_name_too_short));
            etName.requestFocus();
            registrationAvailable = false;
        }

        if (!Utils.isEmailValid(email)) {
            setEmailError();
            if (registrationAvailable) {
                etEmail.requestFocus();
            }
            registrationAvailable = false;
        }

        if (!Utils.isPasswordValid(password)) {
            setPasswordError();
            if (registrationAvailable) {
                etPassword.requestFocus();
            }
            registrationAvailable = false;
        }

        // Birthday and gender have no error text, so their labels are tinted with the error colour
        // instead; confirming a date or choosing a gender restores the normal colour.
        if (birthday == -1) {
            tvBirthday.setTextColor(getResources().getColor(R.color.error_text_color));
            registrationAvailable = false;
        }

        if (gender == null) {
            tvGender.setTextColor(getResources().getColor(R.color.error_text_color));
            registrationAvailable = false;
        }
        return registrationAvailable;
    }

    private void setEmailError() {
        etEmail.setError(getResources().getString(R.string.err_enter_valid_email));
    }

    //region ========================= State changes =========================

    @Override
    public void showLoading() {
        // Disables Facebook sign-in and hides the form while flipper child 0 is shown; INVISIBLE
        // keeps the form's space in the layout.
        bFacebook.setEnabled(false);
        registrationForm.setVisibility(View.INVISIBLE);
        progressViewFlipper.setVisibility(VISIBLE);
        // Switches only when a different child is currently displayed.
        if (progressViewFlipper.getDisplayedChild() != 0) {
            progressViewFlipper.setDisplayedChild(0);
        }
    }

    @Override
    public void hideLoading() {
        // Leaves the flipper's displayed child unchanged; the next showLoading or
        // showRegistrationComplete selects the child it needs.
        registrationForm.setVisibility(VISIBLE);
        progressViewFlipper.setVisibility(INVISIBLE);
        bFacebook.setEnabled(true);
    }

    @Override
    public void notifyRegisteringFailed(RequestError error) {
        showRequestErrorToast(error);
    }

    @Override
    public void notifyRegisteringCanceled() {
        notifyLong(R.string.err_registering_canceled);
    }

    @Override
    public void showRegistrationComplete() {
        // Shows flipper child 1 in place of the form; unlike showLoading, it leaves the Facebook
        // button as it is.
        registrationForm.setVisibility(INVISIBLE);
        progressViewFlipper.setVisibility(VISIBLE);
        if (progressViewFlipper.getDisplayedChild() != 1) {
            progressViewFlipper.setDisplayedChild(1);
        }
    }

    @Override
    public void showMinorDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setMessage(R.string.text_minor_consent);
        // The negative button does nothing beyond closing the dialog.
        dialogBuilder.setNegativeButton(R.string.btn_no, (dialog, which) -> {
        });
        // On yes, resubmits the current field values, birthday and gender with the final flag set
        // to true; validateInputs is not run again on this path.
        dialogBuilder.setPositiveButton(R.string.btn_yes, (dialog, which) ->
                listener.onRegisterClicked(
                        etName.getText().toString(),
                        etEmail.getText().toString(),
                        etPassword.getText().toString(),
                        birthday,
                        gender,
                        true));
        styleAndShowDialog(getContext(), dialogBuilder, null);
    }

    @Override
    public void notifyRequestError(RequestError error) {
        showRequestErrorToast(error);
    }

    //endregion
}
