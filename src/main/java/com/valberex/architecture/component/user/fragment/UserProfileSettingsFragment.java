/*
 * Drives the profile settings screen by binding four listeners to the user model, so the presenter
 * shows the name, image, gender and date of birth, and by turning view callbacks into presenter
 * calls or network requests. Gender and birth-date choices are kept as pending values that their
 * binders show in place of the model's values, while a name edit is only stored. When the screen
 * stops, pending values go out in one PUT and are cleared once the server's user is stored. A new
 * image is uploaded right away by POST, and deleting the account sends a DELETE and clears the
 * user model on success.
 */
package com.valberex.architecture.component.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.valberex.architecture.R;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.model.NetworkStateModel;
import com.valberex.architecture.component.network.network.DeleteRequest;
import com.valberex.architecture.component.network.network.PostRequest;
import com.valberex.architecture.component.network.network.PutRequest;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.imagecapture.ImageCapturer;
import com.valberex.architecture.component.shared.imagecapture.imageCapturerListener;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.user.repository.domain.User;
import com.valberex.architecture.component.user.repository.domain.UserVehicle;
import com.valberex.architecture.component.user.repository.model.UserModel;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;
import com.valberex.architecture.view.settings.UserProfileSettingsView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * The view calls back through UserProfileViewListener, and the fragment answers through
 * UserProfileViewPresenter, opening dialogs only while the network state model reports a
 * connection.
 */
@EFragment(R.layout.view_user_profile_settings)
public class UserProfileSettingsFragment extends BaseControllerFragment<Object, UserProfileViewPresenter> implements UserProfileViewListener {

	@Bean
	UserModel userModel;
	@Bean
	UserVehicleModel userVehicleModel;
	@Bean
	NetworkStateModel networkStateModel;
	@Bean
	VolleyHandler volleyHandler;
	@Bean
	HeaderHelper headerHelper;

	/**
	 * Request code that links the gallery chooser started in onOpenGalleryClicked to its result in
	 * onActivityResult.
	 */
	private static final int SELECT_PICTURE = 225;

	/**
	 * Edits made on screen but not yet sent, where null means no change; date of birth and gender
	 * also override the model in their binders, and all three are reset only after the PUT in
	 * updateUserPropertiesIfNeeded succeeds.
	 */
	private Long changedDateOfBirth;
	private User.Gender changedGender;
	private String changedName;
	/**
	 * True while an image upload is in flight, so userImageBinder leaves the picked image on
	 * screen instead of putting back the old link when the model changes.
	 */
	private boolean updatingUserImage;
	/**
	 * Held while a camera capture runs so onActivityResult can forward results to it, and cleared
	 * by either capturer callback.
	 */
	private ImageCapturer imageCapturer;

	/*
	 * Observable Listeners
	 */
	private final ObservableListener userNameBinder = new ObservableListener() {

		@Override
		public void onDataChanged() {
			// Passes null when no user is loaded so the presenter can clear the name.
			getPresenter().setUserName(userModel.isDataAvailable() ? userModel.getData().getName() : null);
		}
	};

	private final ObservableListener userImageBinder = new ObservableListener() {

		@Override
		public void onDataChanged() {
			if (updatingUserImage) return;

			// Falls back to the add-image button both when no user is loaded and when the user has
			// no image link.
			if (userModel.isDataAvailable() && !TextUtils.isEmpty(userModel.getImageLink())) {
				getPresenter().setUserImage(userModel.getImageLink());
			} else {
				getPresenter().showAddImageButton();
			}
		}
	};

	private final ObservableListener userDateOfBirthBinder = new ObservableListener() {

		@Override
		public void onDataChanged() {
			// Order of precedence is the pending choice, then the saved birthday, then 0 when no
			// user is loaded.
			if (changedDateOfBirth != null) {
				getPresenter().showDateOfBirth(changedDateOfBirth);
			} else if (userModel.isDataAvailable()) {
				getPresenter().showDateOfBirth(userModel.getData().getBirthday());
			} else {
				getPresenter().showDateOfBirth(0);
			}
		}
	};

	private final ObservableListener userGenderBinder = new ObservableListener() {

		@Override
		public void onDataChanged() {
			// Same precedence as the birth-date binder, with null shown when there is neither a
			// pending choice nor a user.
			if (changedGender != null) {
				getPresenter().showGender(changedGender);
			} else if (userModel.isDataAvailable()) {
				getPresenter().showGender(userModel.getData().getGender());
			} else {
				getPresenter().showGender(null);
			}
		}
	};

	/*
	 * Fragment Lifecycle
	 */
	@AfterViews
	void afterViews() {
		((UserProfileSettingsView) Objects.requireNonNull(getView())).setListener(this);
	}

	@Override
	protected void bindModels() {
		// Only the user model is observed, while network state and vehicle data are read at the
		// moment a click or upload happens.
		bind(userModel, userNameBinder, userImageBinder, userGenderBinder, userDateOfBirthBinder);
	}

	@Override
	public void onDeleteClicked() {
		// Offline, no dialog opens and the presenter reports it, and the image, gender and
		// birth-date clicks use the same guard.
		if (networkStateModel.getData()) {
			getPresenter().showDeleteConfirmation();
		} else {
			getPresenter().notifyNetworkNotAvailable();
		}
	}

	@Override
	public void onDeleteConfirmed() {
		getPresenter().showDeletingUserProgress();

		// Sends a DELETE to the user's self URL with the shared headers; success hides progress
		// and clears the user model, and failure reports the error before hiding progress.
		volleyHandler.getRequestQueue().add(new DeleteRequest(userModel.getSelfUrl(), headerHelper.getHeaders(),
				response -> {
					getPresenter().hideDeletingUserProgress();

					// clear model data
					userModel.clear();
				}, (volleyError, requestError) -> {
					getPresenter().notifyDeletingAccountFailed();
					getPresenter().hideDeletingUserProgress();
				}));
	}

	@Override
	public void onNameChanged(String name) {
		// Only stored here; onStop decides whether the name is sent.
		changedName = name;
	}

	@Override
	public void onChangeImageClicked() {
		if (networkStateModel.getData()) {
			getPresenter().showImageChooserDialog();
		} else {
			getPresenter().notifyNetworkNotAvailable();
		}
	}

	@Override
	public void onOpenGalleryClicked() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The picked image comes back in onActivityResult under SELECT_PICTURE.
		startActivityForResult(Intent.createChooser(intent, "Select image"), SELECT_PICTURE);
	}

	@Override
	public void onOpenCameraClicked() {
		// The capturer gets this fragment and reports through the listener, so the field must stay
		// set until then for onActivityResult to forward the result.
		imageCapturer = new ImageCapturer(new imageCapturerListener() {

			@Override
			public void onImageCaptured(Bitmap bitmap) {
				imageCapturer = null;
				getPresenter().showPickedImage(bitmap);
				updateUserImage(bitmap);
			}

			@Override
			public void onImageCaptureFailed() {
				imageCapturer = null;
			}
		}, this);
	}

	@Override
	public void onGenderClicked() {
		if (networkStateModel.getData()) {
			// The dialog is preset with the saved gender, not with any pending choice.
			getPresenter().showGenderDialog(userModel.getData().getGender());
		} else {
			getPresenter().notifyNetworkNotAvailable();
		}
	}

	@Override
	public void onDateOfBirthClicked() {
		if (networkStateModel.getData()) {
			getPresenter().showDateOfBirthDialog(userModel.getData().getBirthday());
		} else {
			getPresenter().notifyNetworkNotAvailable();
		}
	}

	@Override
	public void onDateOfBirthChosen(long dateOfBirth) {

		// Picking the saved value again drops the pending change; with a saved birthday B, picking
		// C stores C as pending, and picking B afterwards resets it to null, so the binder shows B
		// and nothing is sent.
		if (dateOfBirth == userModel.getData().getBirthday()) {
			changedDateOfBirth = null;
			userDateOfBirthBinder.onDataChanged();
			return;
		}

		changedDateOfBirth = dateOfBirth;
		userDateOfBirthBinder.onDataChanged();
	}

	@Override
	public void onGenderChosen(User.Gender gender) {

		// Same rule as for the birth date, so picking the saved gender again cancels a pending
		// change; gender must not be null here.
		if (gender.equals(userModel.getData().getGender())) {
			changedGender = null;
			userGenderBinder.onDataChanged();
			return;
		}

		changedGender = gender;
		userGenderBinder.onDataChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery results are used only when the result is OK, and decoding is handed to a
		// background thread.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				getBitmapFromUri(data.getData());
			}
		}

		// Every result, OK or not, is also passed to a running camera capture.
		if (imageCapturer != null) {
			imageCapturer.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Background
	void getBitmapFromUri(Uri uri) {
		// The blocking Picasso get() is why this method runs in the background; if loading throws
		// IOException, the error is only printed and nothing is shown or uploaded.
		try {
			// Scale and crop the picked image before uploading it
			Bitmap pickedBitmap = Picasso.with(getContext()).load(uri).resize(500, 500).centerCrop().get();
			getPresenter().showPickedImage(pickedBitmap);
			updateUserImage(pickedBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*----------- Network -----------*/

	private void updateUserImage(Bitmap bitmap) {
		// Set before the request so userImageBinder ignores model changes until the upload ends
		// either way.
		updatingUserImage = true;

		// Read before the upload and put on the returned user, so the user stored on success
		// carries the vehicle held when the upload started.
		UserVehicle userVehicle = userVehicleModel.getData();

		// Posts the image bytes to the user's image URL and parses the response as a User.
		volleyHandler.getRequestQueue().add(new PostRequest<>(
				userModel.getUpdateImageUrl(),
				"image/jpeg",
				bitmapToBytes(bitmap),
				User.class,
				headerHelper.getHeaders(),
				user -> {
					updatingUserImage = false;
					user.setVehicle(userVehicle);
					// updatingUserImage is cleared first so that, when the model reports the
					// change, the image binder can show the new link.
					userModel.setData(user);
				},
				(volleyError, requestError) -> {
					updatingUserImage = false;
					getPresenter().notifyRequestFailed(requestError);
				}
		));
	}

	private byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
		// Compresses into memory as PNG, which is lossless, so the quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
		return byteArrayBitmapStream.toByteArray();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Pending edits are sent when the screen stops, and only if a user is loaded.
		if (userModel.isDataAvailable()) {
			updateUserPropertiesIfNeeded();
		}
	}

	private void updateUserPropertiesIfNeeded() {
		JsonObject jsonObject = new JsonObject();

		// A name is sent only if it has at least two characters and differs from the saved one, so
		// "A" or the unchanged name adds nothing.
		if (changedName != null && changedName.length() >= 2 && userModel.isDataAvailable()
				&& !Objects.equals(userModel.getData().getName(), changedName)) {
			jsonObject.addProperty("name", changedName);
		}

		if (changedDateOfBirth != null) {
			jsonObject.addProperty("birthday", changedDateOfBirth);
		}

		if (changedGender != null) {
			jsonObject.addProperty("gender", changedGender.name());
		}

		// No changed field means no request.
		if (jsonObject.entrySet().size() == 0) {
			return;
		}

		// The current vehicle goes in every update body next to the changed fields.
		jsonObject.add("vehicle", new Gson().toJsonTree(userModel.getData().getVehicle()));

		volleyHandler.getRequestQueue().add(new PutRequest<>(
				userModel.getSelfUrl(),
				jsonObject,
				User.class,
				headerHelper.getHeaders(),
				user -> {
					// Pending values are cleared only on success, so after a failure the next
					// onStop sends them again.
					userModel.setData(user);
					changedName = null;
					changedDateOfBirth = null;
					changedGender = null;
				},
				(volleyError, requestError) -> {
					// The answer may come after the screen has gone.
					if (getPresenter() != null) {
						getPresenter().notifyRequestFailed(requestError);
					}
				}
		));
	}
}
