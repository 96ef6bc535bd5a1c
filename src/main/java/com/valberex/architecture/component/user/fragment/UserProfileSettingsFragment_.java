/*
 * Subclass that supplies what the base fragment's annotations ask for. During onCreate it fills
 * every bean field from its getInstance_ factory with the activity and then calls afterInject,
 * with its own view-change notifier installed only for that call. It keeps the inflated view so
 * that onViewCreated leads to afterViews, and it runs getBitmapFromUri on BackgroundExecutor.
 */
package com.valberex.architecture.component.user.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.R;
import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.model.NetworkStateModel_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.user.repository.model.UserModel_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserProfileSettingsFragment_ extends UserProfileSettingsFragment
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment's notifier is swapped in while init_ registers this fragment as a listener,
		// and the previous one is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Fields are filled before super.onCreate, so the base class already sees them there.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return contentView_ == null ? null : contentView_.findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
		topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
		userModel = UserModel_.getInstance_(getActivity());
		userVehicleModel = UserVehicleModel_.getInstance_(getActivity());
		networkStateModel = NetworkStateModel_.getInstance_(getActivity());
		volleyHandler = VolleyHandler_.getInstance_(getActivity());
		headerHelper = HeaderHelper_.getInstance_(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		afterInject();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the base class's view if it returns one, and otherwise inflates the layout named in
		// the annotation.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.view_user_profile_settings, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the view makes internalFindViewById return null until a new view is created.
		contentView_ = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Leads to onViewChanged and then afterViews, which sets this fragment as the view's
		// listener.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, UserProfileSettingsFragment> {

		@Override
		public UserProfileSettingsFragment build() {
			UserProfileSettingsFragment_ fragment_ = new UserProfileSettingsFragment_();
			// Builds the subclass rather than the base class, so the beans and hooks above are
			// present.
			fragment_.setArguments(args);
			return fragment_;
		}
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		afterViews();
	}

	@Override
	void getBitmapFromUri(final Uri uri) {
		// Returns at once while the base method runs on a background thread, and anything it
		// throws goes to the default uncaught exception handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					UserProfileSettingsFragment_.super.getBitmapFromUri(uri);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}
}
