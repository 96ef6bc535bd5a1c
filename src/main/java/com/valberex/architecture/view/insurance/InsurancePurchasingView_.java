/*
 * Subclass that carries out the view binding and click wiring declared by the annotations on
 * InsurancePurchasingView. Its constructor registers the instance with a private
 * OnViewChangedNotifier and sets the inflater service. The first onFinishInflate then fires that
 * notifier, and onViewChanged looks up each @ViewById field by id, attaches the three @Click
 * handlers and finally calls afterViews. Code creating the view directly must use build, which
 * calls onFinishInflate itself so the same binding happens without XML inflation.
 */
package com.valberex.architecture.view.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InsurancePurchasingView_
    extends InsurancePurchasingView
    implements HasViews, OnViewChangedListener {

  /**
   * Makes sure binding and afterViews run once, even if onFinishInflate is called again.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public InsurancePurchasingView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static InsurancePurchasingView build(Context context, AttributeSet attrs) {
    InsurancePurchasingView_ instance = new InsurancePurchasingView_(context, attrs);
    // Instances built in code are never inflated from XML, so the binding has to be triggered by
    // hand here.
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The static registerOnViewChangedListener attaches to whichever notifier is current, so this
    // one is swapped in first. Restoring the previous notifier afterwards leaves an enclosing
    // view's registrations untouched.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    layoutInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    // afterInject runs with services set but before any view field is bound.
    afterInject();
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Looks only among this view's own descendants, by resource id.
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    cbTermsAndConditions = hasViews.internalFindViewById(R.id.cbTermsAndConditions);
    packageSeekbar = hasViews.internalFindViewById(R.id.packageSeekbar);
    etName = (android.widget.TextView) hasViews.internalFindViewById(R.id.etName);
    etEmail = (android.widget.TextView) hasViews.internalFindViewById(R.id.etEmail);
    etAddress = (android.widget.TextView) hasViews.internalFindViewById(R.id.etAddress);
    tvVehicleName = (android.widget.TextView) hasViews.internalFindViewById(R.id.tvVehicleName);
    tvBluetoothId = (android.widget.TextView) hasViews.internalFindViewById(R.id.tvBluetoothId);
    bPackage1 = hasViews.internalFindViewById(R.id.bPackage1);
    bPackage2 = hasViews.internalFindViewById(R.id.bPackage2);
    bPackage3 = hasViews.internalFindViewById(R.id.bPackage3);
    tvPricePerMonth = (android.widget.TextView) hasViews.internalFindViewById(R.id.tvPricePerMonth);
    cc_holder_name = (android.widget.EditText) hasViews.internalFindViewById(R.id.cc_holder_name);
    cc_number = (android.widget.EditText) hasViews.internalFindViewById(R.id.cc_number);
    cc_cvc = (android.widget.EditText) hasViews.internalFindViewById(R.id.cc_cvc);
    cc_month = (android.widget.EditText) hasViews.internalFindViewById(R.id.cc_month);
    cc_year = (android.widget.EditText) hasViews.internalFindViewById(R.id.cc_year);
    cc_type_icon = (android.widget.ImageView) hasViews.internalFindViewById(R.id.cc_type_icon);
    bPayNow = (Button) hasViews.internalFindViewById(R.id.bPayNow);
    bContinueFromDetailsForm = (Button) hasViews.internalFindViewById(R.id.bContinueFromDetailsForm);
    vfContent = (ViewFlipper) hasViews.internalFindViewById(R.id.vfContent);
    View view_bProceedFromPackages = hasViews.internalFindViewById(R.id.bProceedFromPackages);
    // A layout without one of these ids simply leaves that handler unattached instead of failing.
    if (bPayNow != null) {
      bPayNow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          InsurancePurchasingView_.this.bPayNowClicked();
        }
      });
    }
    if (view_bProceedFromPackages != null) {
      view_bProceedFromPackages.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          InsurancePurchasingView_.this.bProceedFromPackagesClicked();
        }
      });
    }
    if (bContinueFromDetailsForm != null) {
      bContinueFromDetailsForm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          InsurancePurchasingView_.this.bContinueFromDetailsFormClicked();
        }
      });
    }
    // Called last, so afterViews sees every field above already assigned.
    afterViews();
  }
}
