/*
 * Concrete UserRegisteringFragment that fills the base class's fields before its onCreate runs,
 * keeps the inflated root view for view lookups, and offers a builder that puts chipId and token
 * into the arguments bundle. In onCreate it makes its own OnViewChangedNotifier the current one
 * and runs init_, which sets persistent storage, the two arguments and the shared model and
 * network instances taken from the activity, then calls afterInject. The notifier fires in
 * onViewCreated. The key strings used by the builder and by argument injection must match.
 */
package com.valberex.architecture.component.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.model.UserApiContextModel_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.notification.model.NotificationKeyModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.user.UserPersistentStorage_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserRegisteringFragment_ extends UserRegisteringFragment implements HasViews {

	/**
	 * These literals are repeated in injectFragmentArguments_ and FragmentBuilder_, so a changed
	 * key must be changed in all three places or the value is silently dropped.
	 */
	public final static String CHIP_ID_ARG = "chipId";
	public final static String TOKEN_ARG = "token";
	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// While this notifier is current, view-change registrations made during injection attach
		// to this fragment; the previous notifier is restored after super.onCreate so it is not
		// left in place for other components.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Injection runs before super.onCreate so that the base class's onCreate already sees the
		// dependencies, chipId and token.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public<T extends View> T internalFindViewById(int id) {
		// Gives null before onCreateView and after onDestroyView. The cast is unchecked, so a
		// mismatched type fails at the caller with ClassCastException.
		return (contentView_ == null)?null:(T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the reference lets the destroyed view hierarchy be freed while the fragment
		// instance stays alive, and later lookups return null.
		contentView_ = null;
	}

	/**
	 * Every dependency is taken from getActivity(), so this only works while the fragment is
	 * attached, as it is during onCreate.
	 */
	private void init_(Bundle savedInstanceState) {
		this.persistentStorage = new UserPersistentStorage_(getActivity());
		injectFragmentArguments_();
		this.modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
		this.topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
		this.sessionModel = SessionModel_.getInstance_(getActivity());
		this.notificationKeyModel = NotificationKeyModel_.getInstance_(getActivity());
		this.volleyHandler = VolleyHandler_.getInstance_(getActivity());
		this.headerHelper = HeaderHelper_.getInstance_(getActivity());
		this.userApiContextModel = UserApiContextModel_.getInstance_(getActivity());
		// afterInject runs last, once every field above has been set.
		afterInject();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Listeners are told after the base class has finished its own onViewCreated work.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		// With no bundle, or with a key absent, the field keeps its previous value. A key that is
		// present but holds null sets the field to null.
		if (args_!= null) {
			if (args_.containsKey("chipId")) {
				chipId = args_.getString("chipId");
			}
			if (args_.containsKey("token")) {
				token = args_.getString("token");
			}
		}
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, UserRegisteringFragment> {

		@Override
		public UserRegisteringFragment build() {
			UserRegisteringFragment_ fragment_ = new UserRegisteringFragment_();
			// The builder's own bundle is passed in, not a copy built here.
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ chipId(String chipId) {
			// Calling chipId twice keeps only the last value, because putString overwrites the
			// key.
			args.putString("chipId", chipId);
			return this;
		}

		public FragmentBuilder_ token(String token) {
			args.putString("token", token);
			return this;
		}

	}

}
