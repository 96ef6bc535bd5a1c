/*
 * Profile editing view inflated from XML and wired to a UserProfileViewListener that is supplied
 * later through setListener. It reports name edits and image, gender, date-of-birth and delete
 * taps to the listener. The listener's side calls back through UserProfileViewPresenter to fill
 * the fields, swap the image area and open the confirmation, image-picker, date and gender
 * dialogs. vfUserImage switches among three children: 0 for the remote avatar, 1 as shown by
 * showAddImageButton, and 2 for a locally picked bitmap.
 */
package com.valberex.architecture.view.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.toolbox.NetworkImageView;
import com.valberex.architecture.R;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.component.user.fragment.UserProfileViewListener;
import com.valberex.architecture.component.user.fragment.UserProfileViewPresenter;
import com.valberex.architecture.component.user.repository.domain.User;
import com.valberex.architecture.view.BaseView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EView
public class UserProfileSettingsView extends BaseView implements UserProfileViewPresenter {

    private final static String PROGRESS_DIALOG_TAG_DELETING_ACCOUNT = "com.valberex.architecture.view.settings.PROGRESS_DIALOG_TAG_DELETING_ACCOUNT";

    /**
     * The fixed UK locale gives English month abbreviations whatever the device language, e.g.
     * "Jul 5, 1999".
     */
    private final static SimpleDateFormat BIRTHDAY_DATE_FORMAT = new SimpleDateFormat("MMM d, yyyy", Locale.UK);
    /**
     * This is 365 days times 100 with no leap days, so the earliest selectable date falls about 24
     * days after the same date a century ago.
     */
    private final static int DAYS_IN_HUNDRED_YEARS = 36500;

    @ViewById
    NetworkImageView civAvatar;

    @ViewById
    ViewFlipper vfUserImage;

    @ViewById
    TextView tvDateOfBirth;

    @ViewById
    TextView tvGender;

    @ViewById
    EditText etUserName;

    @ViewById
    ImageView ivPickedImage;

    @SystemService
    LayoutInflater layoutInflater;

    /**
     * Not set by the constructor. setListener must run before any text change or click, since
     * every callback dereferences it without a null check.
     */
    private UserProfileViewListener listener;

    /**
     * Kept so the picker callbacks can dismiss the dialog they belong to.
     */
    private AlertDialog imagePickerDialog;

    public UserProfileSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        civAvatar.setDefaultImageResId(R.drawable.user_placeholder);
        // The circular background is applied to the flipper only below API 21.
        if (Build.VERSION.SDK_INT < 21) {
            vfUserImage.setBackground(Utils.getCustomCircleButtonBackground(getContext()));
        }
        // Losing focus hides the soft keyboard.
        etUserName.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                Utils.hideKeyboard(getContext(), etUserName);
            }
        });
    }

    /**
     * Also fires for text set in code, such as by setUserName, so the listener hears those values
     * too.
     */
    @TextChange
    void etUserNameTextChanged(TextView tv) {
        listener.onNameChanged(tv.getText().toString());
    }

    @Click
    void vfUserImageClicked() {
        listener.onChangeImageClicked();
    }

    @Click
    void bDelete() {
        listener.onDeleteClicked();
    }

    @Click
    void bGenderClicked() {
        listener.onGenderClicked();
    }

    @Click
    void bDateOfBirthClicked() {
        listener.onDateOfBirthClicked();
    }

    @Click
    void bUserNameClicked() {
        etUserName.requestFocus();
        // Moves the cursor to the end of the current name before the keyboard opens.
        etUserName.setSelection(etUserName.getText().length());
        Utils.openSoftKeyboard(getContext(), etUserName);
    }

    @SuppressWarnings("unused")
    @AfterTextChange
    void etUserName() {
        // Shows the error only while the field is focused. "A" shows err_name_too_short, "Al"
        // clears it, and a short name set while unfocused shows none.
        if (etUserName.hasFocus() && (etUserName.getText() == null || etUserName.getText().length() < 2)) {
            etUserName.setError(getResources().getString(R.string.err_name_too_short));
        } else {
            etUserName.setError(null);
        }
    }

    @Override
    public void showDeleteConfirmation() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.btn_delete, (dialog, which) -> listener.onDeleteConfirmed())
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                })
                .setMessage(R.string.text_delete_account_disclaimer);
        styleAndShowDialog(getContext(), alertDialog, getResources().getString(R.string.btn_delete_account));
    }

    @Override
    public void showDeletingUserProgress() {
        showProgressDialog(R.string.text_deleting_account, PROGRESS_DIALOG_TAG_DELETING_ACCOUNT);
    }

    @Override
    public void hideDeletingUserProgress() {
        hideProgressDialog(PROGRESS_DIALOG_TAG_DELETING_ACCOUNT);
    }

    @Override
    public void notifyDeletingAccountFailed() {
        notifyLong(R.string.err_request_failed);
    }

    @Override
    public void setUserName(String userName) {
        etUserName.setText(userName);
    }

    @Override
    public void setUserImage(String imageUrl) {
        // Child 0 holds civAvatar. It is shown before loading so the placeholder set in afterViews
        // appears until the image arrives.
        vfUserImage.setDisplayedChild(0);
        civAvatar.setImageUrl(imageUrl, getImageLoader(getContext()));
    }

    @Override
    public void showAddImageButton() {
        vfUserImage.setDisplayedChild(1);
    }

    @Override
    public void notifyRequestFailed(RequestError requestError) {
        showRequestErrorToast(requestError);
    }

    @Override
    public void showImageChooserDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The callbacks reach imagePickerDialog, which is assigned below before show, so it is
        // non-null by the time any button can be clicked.
        ImagePickerDialogView view = ImagePickerDialogView_.build(getContext(), new ImagePickerDialogView.ImagePickerDialogListener() {
            @Override
            public void onOpenCameraClicked() {
                listener.onOpenCameraClicked();
                imagePickerDialog.dismiss();
            }

            @Override
            public void onOpenGalleryClicked() {
                listener.onOpenGalleryClicked();
                imagePickerDialog.dismiss();
            }

            @Override
            public void onDefaultClicked() {
            }
        });
        builder.setView(view);
        imagePickerDialog = builder.create();
        imagePickerDialog.show();
    }

    /**
     * Posted to the UI thread, so it may be called from a background thread.
     */
    @Override
    @UiThread
    public void showPickedImage(Bitmap imageToDisplay) {
        vfUserImage.setDisplayedChild(2);
        ivPickedImage.setImageBitmap(imageToDisplay);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void showDateOfBirthDialog(final long timeInMills) {
        @SuppressLint("InflateParams") DatePicker datePicker = (DatePicker) layoutInflater.inflate(R.layout.widget_spinner_date_picker, null);
        // The range runs from DAYS_IN_HUNDRED_YEARS days ago up to now, so a future birthday
        // cannot be picked.
        datePicker.setMaxDate(new Date().getTime());
        datePicker.setMinDate(new Date().getTime() - TimeUnit.DAYS.toMillis(DAYS_IN_HUNDRED_YEARS));
        // 0 means no stored birthday, so the picker starts 25 years back on 15 July (Calendar
        // months are zero-based, and 6 is July).
        if (timeInMills == 0) {
            datePicker.init(Calendar.getInstance().get(Calendar.YEAR) - 25, 6, 15, null);
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeInMills);
            datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext()).setPositiveButton(R.string.btn_set, (dialog, which) -> {
            Calendar tempCalendar = Calendar.getInstance();
            // set keeps the current time of day, so the millis passed on carry the present hour
            // and minute on the chosen date.
            tempCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            listener.onDateOfBirthChosen(tempCalendar.getTime().getTime());
        }).setView(datePicker);
        styleAndShowDialog(getContext(), alertDialog, getResources().getString(R.string.title_set_birthday));
    }

    @Override
    public void showGenderDialog(final User.Gender gender) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String[] genders = new String[]{getResources().getString(R.string.text_male), getResources().getString(R.string.text_female)};
        // Stays -1, leaving no item checked, when gender is neither male nor female, e.g. null.
        int selectedItem = -1;
        if (gender == User.Gender.male) {
            selectedItem = 0;
        } else if (gender == User.Gender.female) {
            selectedItem = 1;
        }
        builder.setSingleChoiceItems(genders, selectedItem, (dialog, item) -> {
            // Resets the label colour on any pick. Positions 0 and 1 map to male and female in the
            // order of genders.
            tvGender.setTextColor(Utils.getPrimaryTextColor(getContext()));
            switch (item) {
                case 0:
                    listener.onGenderChosen(User.Gender.male);
                    break;
                case 1:
                    listener.onGenderChosen(User.Gender.female);
                    break;
            }
            dialog.dismiss();
        });
        styleAndShowDialog(getContext(), builder, getResources().getString(R.string.title_select_gender));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void showDateOfBirth(long millis) {
        // 0 is treated as unset and clears the label rather than formatting the epoch.
        if (millis == 0) {
            tvDateOfBirth.setText(null);
        } else {
            tvDateOfBirth.setText(BIRTHDAY_DATE_FORMAT.format(millis));
        }
    }

    @Override
    public void showGender(final User.Gender gender) {
        // Calling equals on the constant lets a null gender fall through to clearing the text.
        if (User.Gender.female.equals(gender)) {
            tvGender.setText(R.string.text_female);
        } else if (User.Gender.male.equals(gender)) {
            tvGender.setText(R.string.text_male);
        } else {
            tvGender.setText(null);
        }
    }

    @Override
    public void notifyNetworkNotAvailable() {
        notifyShort(R.string.err_no_internet_connection);
    }

    public void setListener(UserProfileViewListener listener) {
        this.listener = listener;
    }

}
