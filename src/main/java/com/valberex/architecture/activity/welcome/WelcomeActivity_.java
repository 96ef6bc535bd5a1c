/*
 * Subclass of WelcomeActivity that injects its bean fields, ties view-change notification to
 * setContentView, and provides IntentBuilder_ for starting this activity. onCreate installs its
 * own notifier and injects the beans before calling super.onCreate, so the fields are set when
 * WelcomeActivity.onCreate runs. It restores the previous notifier afterwards. Each setContentView
 * overload fires the notifier, which reaches onViewChanged and then afterViews. IntentBuilder_
 * starts the activity from a context, a platform fragment or a support fragment.
 */
package com.valberex.architecture.activity.welcome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.valberex.architecture.component.network.model.NetworkStateModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.user.login.InitialLoginHandler_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class WelcomeActivity_ extends WelcomeActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap surrounds both injection and super.onCreate, so the registration in init_
    // and the setContentView inside WelcomeActivity.onCreate use this instance's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T)findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    // Bean fields are filled here, before super.onCreate, so WelcomeActivity can rely on them from
    // onCreate on.
    simpleModelListenerBinder = ModelListenerBinderImpl_.getInstance_(this);
    initialLoginHandler = InitialLoginHandler_.getInstance_(this);
    networkStateModel = NetworkStateModel_.getInstance_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    afterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies after the content is set. WelcomeActivity.onCreate uses the View
    // overload, which is what leads to afterViews.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static WelcomeActivity_.IntentBuilder_ intent(Context context) {
    return new WelcomeActivity_.IntentBuilder_(context);
  }

  public static WelcomeActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new WelcomeActivity_.IntentBuilder_(fragment);
  }

  public static WelcomeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new WelcomeActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    afterViews();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<WelcomeActivity_.IntentBuilder_> {

    private androidx.fragment.app.Fragment fragmentSupport_;
    private Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, WelcomeActivity_.class);
    }

    /**
     * The fragment's activity serves as the context. The fragment is kept so startForResult can
     * deliver the result to it.
     */
    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), WelcomeActivity_.class);
      fragmentSupport_ = fragment;
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), WelcomeActivity_.class);
      fragment_ = fragment;
    }

    /**
     * A support fragment comes first, then a platform fragment, so the result reaches the fragment
     * that asked for it. Otherwise an Activity context starts for a result through ActivityCompat.
     * A non-Activity context cannot receive results, so it starts normally and ignores
     * requestCode.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
      } else if (fragment_ != null) {
        fragment_.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (context instanceof Activity) {
          Activity activity = (Activity) context;
          ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent, lastOptions);
        }
      }
      return new PostActivityStarter(context);
    }

  }
}
