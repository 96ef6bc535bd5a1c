/*
 * Hosts the welcome screen: onCreate builds the WelcomeActivityView and registers for back-stack
 * changes, and the view's Login and Register buttons call back here. Both paths need fine location
 * permission and may wait for the permission result. The login or registering fragment is then
 * slid into fragmentContainer on the back stack, over the welcome view. Callbacks from the
 * Bluetooth list, vehicle pairing, login, registering and password recovery fragments are passed
 * on to the hosted fragment, found by its tag. Finishing login or registration closes this
 * activity and starts MainActivity_. When the back stack empties, the logo and buttons are
 * restored.
 */
package com.valberex.architecture.activity.welcome;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valberex.architecture.R;
import com.valberex.architecture.activity.main.MainActivity_;
import com.valberex.architecture.component.bluetooth.bluetooth.ValberexBluetoothDevice;
import com.valberex.architecture.component.bluetooth.bluetooth.scan.fragment.BluetoothDeviceListFragmentListener;
import com.valberex.architecture.component.network.model.NetworkStateModel;
import com.valberex.architecture.component.passwordrecovery.UserPasswordRecoveryFragmentListener;
import com.valberex.architecture.component.shared.BaseActivity;
import com.valberex.architecture.component.user.fragment.UserRegisteringFragmentListener;
import com.valberex.architecture.component.user.login.InitialLoginHandler;
import com.valberex.architecture.component.user.login.fragment.LoginFragmentListener;
import com.valberex.architecture.component.vehicle.fragment.VehiclePairingFragmentListener;
import com.valberex.architecture.fragment.BaseViewFragment;
import com.valberex.architecture.fragment.LoginViewFragment;
import com.valberex.architecture.fragment.LoginViewFragment_;
import com.valberex.architecture.fragment.RegisteringFlowViewFragment;
import com.valberex.architecture.fragment.RegisteringFlowViewFragment_;

import java.util.Objects;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * Implements the child fragments' listener interfaces, so those fragments report events to this
 * activity rather than to each other.
 */
@SuppressWarnings("ConstantConditions")
@SuppressLint("Registered")
@EActivity
public class WelcomeActivity extends BaseActivity
    implements WelcomeActivityViewListener, FragmentManager.OnBackStackChangedListener, BluetoothDeviceListFragmentListener,
    VehiclePairingFragmentListener, LoginFragmentListener, UserRegisteringFragmentListener, UserPasswordRecoveryFragmentListener {

  /**
   * Each tag is used both when the fragment is added and when callbacks look it up, so the two
   * uses must stay the same.
   */
  private static final String FRAGMENT_TAG_LOGIN = "com.valberex.architecture.activity.FRAGMENT_TAG_LOGIN";
  private static final String FRAGMENT_TAG_REGISTER = "com.valberex.architecture.activity.FRAGMENT_TAG_REGISTER";
  /**
   * Request codes tell onRequestPermissionsResult which fragment to show once the permission is
   * granted.
   */
  private static final int PERMISSION_REQUEST_FOR_LOGIN = 1;
  private static final int PERMISSION_REQUEST_FOR_REGISTERING = 2;

  @Bean
  InitialLoginHandler initialLoginHandler;
  @Bean
  NetworkStateModel networkStateModel;
  /**
   * Built in onCreate, so every method that touches it needs onCreate to have run first.
   */
  private WelcomeActivityView view;
  /**
   * Holds the registration token across the asynchronous permission request, since the result
   * callback gets no token of its own.
   */
  private String token;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Passing this as listener routes the Login and Register clicks to onLoginFragmentRequested
    // and onRegisteringFragmentRequested.
    view = WelcomeActivityView_.build(this, this);
    setContentView(view);
    getSupportFragmentManager().addOnBackStackChangedListener(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // An empty result array, which is what an interrupted request gives, counts as denied. Only
    // the first result is read because one permission is requested. After a denial, the dialog's
    // OK button finishes the activity.
    if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
      view.showPermissionNotGrantedDialog((d, w) -> finish());
    } else if (requestCode == PERMISSION_REQUEST_FOR_LOGIN) {
      showLoginFragment();
    } else {
      // Any granted request whose code is not PERMISSION_REQUEST_FOR_LOGIN lands here and uses the
      // token saved by onRegisteringFragmentRequested.
      showRegisteringFragment(token);
    }
  }

  @Override
  public void onLoginFragmentRequested() {
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      showLoginFragment();
    } else {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_FOR_LOGIN);
    }
  }

  @Override
  public void onRegisteringFragmentRequested(final String token) {
    // Saved before the permission check so the token survives if the flow has to wait for
    // onRequestPermissionsResult.
    this.token = token;
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      showRegisteringFragment(token);
    } else {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_FOR_REGISTERING);
    }
  }

  @Override
  public void onBackPressed() {
    if (getSupportFragmentManager() != null) {
      getSupportFragmentManager().getFragments();
      // Each BaseViewFragment gets a chance to handle Back, and the first one that returns true
      // consumes it. If none does, the default handling pops the back stack.
      for (Fragment fragment : getSupportFragmentManager().getFragments()) {
        if (fragment instanceof BaseViewFragment && ((BaseViewFragment)fragment).onBackPressed()) {
          return;
        }
      }
    }
    super.onBackPressed();
  }

  @Override
  protected void bindModels() {
  }

  /**
   * Hides the buttons, then adds the login fragment on top of the welcome view rather than
   * replacing it. The same slide animations are used for entering and for popping. Adding to the
   * back stack lets Back remove it and triggers onBackStackChanged. commitAllowingStateLoss lets
   * this run even after state has been saved, for example from the permission callback, at the
   * cost of the transaction being lost if the activity is restored.
   */
  private void showLoginFragment() {
    view.hideButtons();
    getSupportFragmentManager()
        .beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_from_down,
            R.anim.slide_out_to_down,
            R.anim.slide_in_from_down,
            R.anim.slide_out_to_down)
        .add(R.id.fragmentContainer, LoginViewFragment_.builder().build(), FRAGMENT_TAG_LOGIN)
        .addToBackStack("")
        .commitAllowingStateLoss();
  }

  /**
   * Works like showLoginFragment, but the token goes to the registering fragment through its
   * builder and can be null when Register was pressed directly.
   */
  private void showRegisteringFragment(String token) {
    view.hideButtons();
    getSupportFragmentManager()
        .beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_from_down,
            R.anim.slide_out_to_down,
            R.anim.slide_in_from_down,
            R.anim.slide_out_to_down)
        .add(R.id.fragmentContainer, RegisteringFlowViewFragment_.builder().token(token).build(), FRAGMENT_TAG_REGISTER)
        .addToBackStack("")
        .commitAllowingStateLoss();
  }

  @Override
  public void onBackStackChanged() {
    // A count of zero means every added fragment has been popped. The logo is then animated back,
    // and the buttons fade in after a delay of the platform's long animation time.
    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
      view.animateLogoToOriginalPosition(getResources().getInteger(android.R.integer.config_longAnimTime));
      view.showButtons(getResources().getInteger(android.R.integer.config_longAnimTime));
    }
  }

  /**
   * The parameter shadows the view field, so WelcomeActivity.this.view is needed to reach the
   * activity's view. requireNonNull throws if the container holds no fragment or that fragment has
   * no view yet. The logo animation waits for the fragment's next layout pass so the target's
   * screen position is measured. The listener then removes itself so the animation runs only once.
   */
  public void startLogoAnimation(final View view) {
    final View fragmentView = Objects.requireNonNull(getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).getView();
    Objects.requireNonNull(fragmentView).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        fragmentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        WelcomeActivity.this.view.animateLogoToPosition(view, getResources().getInteger(android.R.integer.config_longAnimTime));
      }
    });
  }

  @Override
  public void onNearbyBluetoothDeviceSelected(ValberexBluetoothDevice bluetoothDevice) {
    // Each pairing callback returns silently when the registering fragment is missing or detached.
    RegisteringFlowViewFragment fragment = (RegisteringFlowViewFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_REGISTER);
    if (fragment == null || fragment.isDetached()) return;
    // Passes the chip id plus the Bluetooth device's address and name, taken from the wrapped
    // platform device.
    fragment.showDevicePairingFragment(
        bluetoothDevice.getChipId(), bluetoothDevice.getBluetoothDevice().getAddress(), bluetoothDevice.getBluetoothDevice().getName());
  }

  @Override
  public void onVehiclePairingFailed() {
    RegisteringFlowViewFragment fragment = (RegisteringFlowViewFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_REGISTER);
    if (fragment == null || fragment.isDetached()) return;
    fragment.hideDevicePairingFragment();
  }

  @Override
  public void onVehiclePairingComplete(String vin) {
    RegisteringFlowViewFragment fragment = (RegisteringFlowViewFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_REGISTER);
    if (fragment == null || fragment.isDetached()) return;
    fragment.hideDeviceListFragment();
  }

  @Override
  public void onContinueVehiclePairingClicked(String token) {
    RegisteringFlowViewFragment fragment = (RegisteringFlowViewFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_REGISTER);
    if (fragment == null || fragment.isDetached()) return;
    fragment.hideDevicePairingFragment();
    fragment.showRegisteringFragment(token);
  }

  @Override
  public void onCreateAccountClicked(String token){
    // Pops the login fragment, then waits the long animation time so the slide-out can finish
    // before registration is requested. That request still goes through the permission check.
    getSupportFragmentManager().popBackStack();
    new Handler().postDelayed(() -> onRegisteringFragmentRequested(token), getResources().getInteger(android.R.integer.config_longAnimTime));
  }

  @Override
  public void onForgotPasswordClicked() {
    // Returns without action when no login fragment is present.
    LoginViewFragment fragment = (LoginViewFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_LOGIN);
    if (fragment == null) return;
    fragment.showUserPasswordRecoveryFragment();
  }

  @Override
  public void onLoginComplete() {
    // Both completion callbacks close the welcome screen and open MainActivity_ the same way.
    finish();
    MainActivity_.intent(this).start();
  }

  @Override
  public void onRegistrationComplete() {
    finish();
    MainActivity_.intent(this).start();
  }

  @Override
  public void hidePasswordRecoveryView() {
    LoginViewFragment fragment = (LoginViewFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_LOGIN);
    if (fragment == null) return;
    fragment.hideUserPasswordRecoveryFragment();
  }
}
