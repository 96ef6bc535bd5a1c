/*
 * Wraps the welcome layout. On first layout it fades the logo up into place, and it forwards the
 * Login and Register clicks to WelcomeActivityViewListener. While a fragment covers the screen,
 * the activity calls hideButtons and showButtons. animateLogoToPosition records the screen offsets
 * and scale that animateLogoToOriginalPosition later plays in reverse, so the reverse does nothing
 * until a forward animation has run.
 */
package com.valberex.architecture.activity.welcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.valberex.architecture.R;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.activity_welcome)
class WelcomeActivityView extends BaseView {

  /**
   * Fade duration of both button animations, 250 ms.
   */
  private static final int BUTTONS_IN_OUT_ANIMATION_DURATION_MILLIS = 250;

  @ViewById
  View buttonsHolder;
  @ViewById
  Button bRegister;
  @ViewById
  Button bLogin;
  @ViewById
  View ivLogo;

  private final WelcomeActivityViewListener listener;
  /**
   * Screen coordinates and scale from the last forward logo animation. They stay null until then,
   * and animateLogoToOriginalPosition checks for that.
   */
  private int[] currentLogoPosition;
  private int[] logoPositionOnScreen;
  private Float logoScale;

  public WelcomeActivityView(Context context, WelcomeActivityViewListener listener) {
    super(context);
    this.listener = listener;
  }

  @Override
  protected void afterViews() {
    super.afterViews();
    // Heights are not known until layout, so the start animation waits for the first global layout
    // pass and then removes itself so it runs only once.
    ivLogo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        ivLogo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        runLogoStartAnimation();
      }
    });
  }

  private void runLogoStartAnimation() {
    // Places the logo's top half a logo height below its target and then moves it up by that half
    // while fading it in over 1000 ms. For example, with a parent 1000 tall, a percentage of 30
    // and a logo 100 tall, the logo starts at 350 and ends at 300.
    ivLogo.setY(getLogoPosition() + (ivLogo.getHeight() / 2f));
    ivLogo.setAlpha(0f);
    ivLogo.animate()
        .alpha(1f)
        .setDuration(1000)
        .yBy(-ivLogo.getHeight() / 2f)
        .setInterpolator(new DecelerateInterpolator())
        .start();
  }

  private float getLogoPosition() {
    // Turns the resource percentage into a y offset within the parent, using float division so
    // fractions are kept.
    return ((View)ivLogo.getParent()).getHeight() * getResources().getInteger(R.integer.main_screen_logo_position_percentage) / 100f;
  }

  @Click
  void bLoginClicked() {
    listener.onLoginFragmentRequested();
  }

  @Click
  void bRegisterClicked() {
    // The Register button starts registration with no token.
    listener.onRegisteringFragmentRequested(null);
  }

  public void hideButtons() {
    // Disabled before fading out so clicks during or after the fade cannot open a second fragment.
    bLogin.setEnabled(false);
    bRegister.setEnabled(false);
    buttonsHolder.animate()
        .alpha(0f)
        .setDuration(BUTTONS_IN_OUT_ANIMATION_DURATION_MILLIS)
        .start();
  }

  public void showButtons(long delayInMillis) {
    bLogin.setEnabled(true);
    bRegister.setEnabled(true);
    buttonsHolder.animate()
        .alpha(1f)
        .setStartDelay(delayInMillis)
        .setDuration(BUTTONS_IN_OUT_ANIMATION_DURATION_MILLIS)
        .start();
  }

  /**
   * The vertical offset is the target's screen y minus the logo's screen y, and the scale is the
   * ratio of their heights. For example, a target at y 200 and 50 tall with the logo at y 500 and
   * 100 tall gives a move of -300 and a scale of 0.5. fillAfter keeps the logo drawn at the end
   * state once the animation stops.
   */
  public void animateLogoToPosition(View view, long durationOfAnimationInMillis) {
    currentLogoPosition = new int[2];
    view.getLocationOnScreen(currentLogoPosition);
    logoPositionOnScreen = new int[2];
    ivLogo.getLocationOnScreen(logoPositionOnScreen);
    logoScale = (float)view.getHeight() / ivLogo.getHeight();
    AnimationSet animationSet = new AnimationSet(true);
    animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animationSet.setDuration(durationOfAnimationInMillis);
    animationSet.setFillAfter(true);
    animationSet.addAnimation(new TranslateAnimation(0, 0, 0, currentLogoPosition[1] - logoPositionOnScreen[1]));
    animationSet.addAnimation(
        new ScaleAnimation(1f, logoScale, 1f, logoScale, ivLogo.getWidth() / 2f, ivLogo.getHeight() * logoScale / 2f));
    ivLogo.startAnimation(animationSet);
  }

  public void animateLogoToOriginalPosition(long durationOfAnimationInMillis) {
    // Skips the reverse when no forward animation has stored its values.
    if (logoPositionOnScreen == null || currentLogoPosition == null || logoScale == null) return;

    AnimationSet animationSet = new AnimationSet(true);
    animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animationSet.setDuration(durationOfAnimationInMillis);
    animationSet.setFillAfter(true);
    // Runs the stored translation and scale backwards to the logo's laid-out place and size.
    animationSet.addAnimation(new TranslateAnimation(0, 0, currentLogoPosition[1] - logoPositionOnScreen[1], 0));
    animationSet.addAnimation(new ScaleAnimation(logoScale, 1f, logoScale, 1f, ivLogo.getWidth() / 2f, ivLogo.getHeight() * logoScale / 2f));
    ivLogo.startAnimation(animationSet);
  }

  public void showPermissionNotGrantedDialog(DialogInterface.OnClickListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    // Not cancelable, so only the OK button, which runs the caller's listener, closes the dialog.
    builder.setCancelable(false);
    builder.setMessage(R.string.text_location_permission_explanation);
    builder.setPositiveButton(R.string.btn_ok, listener);
    styleAndShowDialog(getContext(), builder, getResources().getString(R.string.title_permissions));
  }
}
