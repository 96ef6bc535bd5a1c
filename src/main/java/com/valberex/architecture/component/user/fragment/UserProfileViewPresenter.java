/*
 * Display operations the profile settings controller calls on its view for user data, dialogs,
 * progress and error notices. When no user is loaded, showDateOfBirth receives 0 and showGender
 * receives null.
 */
package com.valberex.architecture.component.user.fragment;

import android.graphics.Bitmap;

import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.user.repository.domain.User;

public interface UserProfileViewPresenter {
	void setUserName(String userName);

	void setUserImage(String imageLink);

	void showDeleteConfirmation();

	void showDeletingUserProgress();

	void hideDeletingUserProgress();

	void notifyDeletingAccountFailed();

	void notifyNetworkNotAvailable();

	void showImageChooserDialog();

	void showPickedImage(Bitmap pickedBitmap);

	void notifyRequestFailed(RequestError requestError);

	void showGenderDialog(User.Gender gender);

	void showDateOfBirth(long dateOfBirth);

	void showGender(User.Gender gender);

	void showDateOfBirthDialog(long birthday);

	void showAddImageButton();
}
