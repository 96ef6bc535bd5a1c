/*
 * Concrete LoginFragment that fills its binder, topic handler, login handler and network state
 * model from the activity during onCreate, keeps the inflated root view for lookups, and offers a
 * builder that adds no arguments. As in the other fragments, its notifier is current during
 * injection and fires in onViewCreated.
 */
package com.valberex.architecture.component.user.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.component.network.model.NetworkStateModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.user.login.InitialLoginHandler_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment_ extends LoginFragment implements HasViews {

	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Injection runs before super.onCreate so that the base class sees the handler and network
		// model already set.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public<T extends View> T internalFindViewById(int id) {
		// Gives null outside the span between onCreateView and onDestroyView.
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
		contentView_ = null;
	}

	private void init_(Bundle savedInstanceState) {
		this.modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
		this.topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
		// getInstance_ builds a new handler each time, so each fragment creation gets its own
		// handler and its own stored listener.
		this.initialLoginHandler = InitialLoginHandler_.getInstance_(getActivity());
		this.networkStateModel = NetworkStateModel_.getInstance_(getActivity());
		// afterInject runs only after all four fields are assigned.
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

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, LoginFragment> {

		@Override
		public LoginFragment build() {
			LoginFragment_ fragment_ = new LoginFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
