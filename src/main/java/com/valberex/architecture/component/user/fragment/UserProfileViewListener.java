/*
 * Callbacks that the profile settings view sends to its controller for clicks, dialog choices and
 * name edits.
 */
package com.valberex.architecture.component.user.fragment;

import com.valberex.architecture.component.user.repository.domain.User;

public interface UserProfileViewListener {
	void onDeleteClicked();

	void onDeleteConfirmed();

	/**
	 * Called with the edited name, which is kept until the screen stops.
	 */
	void onNameChanged(String newUserName);

	void onDateOfBirthClicked();

	void onDateOfBirthChosen(long date);

	void onGenderClicked();

	void onGenderChosen(User.Gender gender);

	void onChangeImageClicked();

	void onOpenGalleryClicked();

	void onOpenCameraClicked();

}
