/*
 * Shows the user's insurance state using two flippers. The outer one switches between a
 * vehicle-pairing prompt and insurance content; the inner one switches between no insurance, the
 * current policy and a loading state. The presenter calls the show methods to choose panels and
 * fill in the period, while the toolbar's up action and the @Click buttons report to the listener
 * set by setListener.
 */
package com.valberex.architecture.view.insurance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import com.valberex.architecture.R;
import com.valberex.architecture.component.insurance.fragment.InsuranceFragmentPresenter;
import com.valberex.architecture.component.insurance.fragment.InsuranceViewListener;
import com.valberex.architecture.view.BaseView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;

@EView
public class InsuranceView extends BaseView implements InsuranceFragmentPresenter {

  /**
   * A single shared day.month.year formatter, used for both ends of the insured period.
   */
  @SuppressLint("SimpleDateFormat") private static final SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yyyy");

  private InsuranceViewListener listener;

  @ViewById Toolbar toolbar;
  @ViewById TextView tvInsuredDays;
  @ViewById TextView tvInsurancePeriod;
  @ViewById TextView tvInsuranceValidity;
  @ViewById ViewFlipper vfContent;
  @ViewById ViewFlipper vfVehiclePaired;

  public InsuranceView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setListener(InsuranceViewListener listener) {
    this.listener = listener;
  }

  @Override
  protected void afterViews() {
    super.afterViews();
    if (isInEditMode()) return;
    // The up callback reads listener only when tapped, so setListener may come later but must come
    // before any tap.
    setupSimpleToolbar(toolbar, getResources().getDrawable(R.drawable.ic_back), () -> listener.onUpClicked());
  }

  @Click
  void bPairVehicleClicked() {
    listener.onPairVehicleClicked();
  }

  @Override
  public void showVehicleInfo(String lastViewedVehicleMake) {

  }

  @Override
  public void showPairVehicleView() {
    // vfVehiclePaired children: 0 is the pairing prompt, 1 the insurance content.
    vfVehiclePaired.setDisplayedChild(0);
  }

  @Override
  public void showInsuranceView() {
    vfVehiclePaired.setDisplayedChild(1);
  }

  @Override
  public void showLoading() {
    // vfContent children: 0 no insurance, 1 policy status, 2 loading.
    vfContent.setDisplayedChild(2);
  }

  @Override
  public void showNoInsurance() {
    vfContent.setDisplayedChild(0);
  }

  @Override
  public void showInsuranceStatus(Date insuredFrom, Date insuredTo) {
    vfContent.setDisplayedChild(1);
    // Days left run from now until insuredTo. toDays truncates toward zero, so 36 hours left shows
    // 1, 12 hours past the end shows 0, and 36 hours past shows -1.
    long diffInMs = insuredTo.getTime() - new Date().getTime();
    long diffInDays = TimeUnit.MILLISECONDS.toDays(diffInMs);
    tvInsuredDays.setText(String.valueOf(diffInDays));
    tvInsurancePeriod.setText(String.format("%s - %s", SDF.format(insuredFrom),SDF.format(insuredTo)));
  }

  @Click
  void bCheckItOutClicked() {
    listener.onCheckItOutClicked();
  }

  @Click
  void bMakeClaimClicked() {
    listener.onMakeClaimClicked();
  }

  @Click
  void bContactSupportClicked() {
    listener.onContactSupportClicked();
  }

  @Click
  void bProlongInsuranceClicked() {
    listener.onProlongInsuranceClicked();
  }
}
