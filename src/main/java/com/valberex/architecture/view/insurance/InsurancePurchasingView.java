/*
 * Drives a three-step insurance purchase screen held in one ViewFlipper: choosing a package (child
 * 0), entering personal details (child 1) and entering card details (child 2). The presenter
 * methods switch steps and fill in data. Click handlers and the seek bar report the user's choices
 * back through the listener given to setListener, which must be set before any of them fire. Card
 * fields all feed one shared Card object, partialCard, through text watchers and selection
 * dialogs. Paying validates that card, then starts device info collection, and only the later
 * deviceInfoCollected callback hands the card and device info to the listener.
 */
package com.valberex.architecture.view.insurance;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.valberex.architecture.R;
import com.valberex.architecture.component.insurance.domain.VehicleInsurancePackage;
import com.valberex.architecture.component.insurance.fragment.purchasing.InsurancePurchasingFragmentPresenter;
import com.valberex.architecture.component.insurance.fragment.purchasing.InsurancePurchasingViewListener;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.view.BaseView;
import com.everypay.sdk.deviceinfo.DeviceCollector;
import com.everypay.sdk.model.Card;
import com.everypay.sdk.model.CardError;
import com.everypay.sdk.util.CardFormTextWatcher;
import com.everypay.sdk.util.Reflect;

import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EView
public class InsurancePurchasingView extends BaseView
    implements InsurancePurchasingFragmentPresenter, DeviceCollector.DeviceInfoListener {

  /**
   * Shared tag so hideBuyingProgress closes the same progress dialog that showBuyingProgress
   * opened.
   */
  private static final String INSURANCE_BUYING_PROGRESS_TAG =
      "INSURANCE_BUYING_PROGRESS_TAG";
  /**
   * Receives every user action; it is null until setListener is called, and each handler
   * dereferences it without a check.
   */
  private InsurancePurchasingViewListener listener;

  @ViewById ViewFlipper vfContent;
  @ViewById Button bContinueFromDetailsForm;
  @ViewById TextView etName;
  @ViewById TextView etEmail;
  @ViewById TextView etAddress;
  @ViewById TextView tvVehicleName;
  @ViewById TextView tvBluetoothId;
  @ViewById SeekBar packageSeekbar;
  /**
   * Package tiles. showPackages shows one, two or three of them and tags each with its package id,
   * which updateSelectedPackage later looks up to highlight the chosen tile.
   */
  @ViewById View bPackage1;
  @ViewById View bPackage2;
  @ViewById View bPackage3;
  @ViewById TextView tvPricePerMonth;

  /**
   * Card entry fields. Holder name, number and CVC are typed, while month and year are picked from
   * list dialogs.
   */
  @ViewById EditText cc_holder_name;
  @ViewById EditText cc_number;
  @ViewById EditText cc_cvc;
  @ViewById EditText cc_month;
  @ViewById EditText cc_year;
  @ViewById ImageView cc_type_icon;
  @ViewById Button bPayNow;
  @ViewById CheckBox cbTermsAndConditions;

  @SystemService LayoutInflater layoutInflater;

  /**
   * Started in afterViews and asked to collect only when pay is tapped; it reports back through
   * deviceInfoCollected.
   */
  private DeviceCollector collector;

  /**
   * Card being built. Watchers and dialogs fill it, validateWithToast checks it, and the same
   * object is passed to the listener.
   */
  private Card partialCard;

  public InsurancePurchasingView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setListener(InsurancePurchasingViewListener listener) {
    this.listener = listener;
  }

  @Override
  protected void afterViews() {
    super.afterViews();
    // In layout preview the rest is skipped, since it needs the hosting activity and starts device
    // collection.
    if (isInEditMode()) {
      return;
    }
    int validColor = ContextCompat.getColor(getActivity(), R.color.ep_card_field_normal);
    int invalidColor = ContextCompat.getColor(getActivity(), R.color.ep_card_field_invalid);
    // Must exist before attachUiEvents, because the card watchers are built around this object.
    partialCard = new Card();
    attachUiEvents();

    collector = new DeviceCollector(getActivity());
    collector.setListener(this);
    // Collection is prepared here, but the actual request is made in bPayNowClicked.
    collector.start();

    // These run after attachUiEvents, so the watchers just attached also see the cleared text.
    cc_holder_name.setText("");
    cc_number.setText("");
    cc_cvc.setText("");

    packageSeekbar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress equals a package's list index, because showPackages sets the bar's max to
            // the package count minus one. This fires for user drags and also for setProgress
            // calls from updateSelectedPackage.
            handlePaymentPackageSelected(progress);
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {

          }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {

          }
        });

    // The link inside the checkbox label is only tappable because of the LinkMovementMethod set
    // next; without it the anchor shows as plain text.
    cbTermsAndConditions.setText(Html.fromHtml("I accept general <a href='https://www.helvetia.com/corporate/web/en/home/media-and-stories/overview/media-library/conditions-of-use.html'> terms & conditions</a>"));
    cbTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
  }

  private void handlePaymentPackageSelected(int progress) {
    listener.onPaymentPackageSelected(progress);
  }

  /**
   * Wires typed card fields to partialCard through CardFormTextWatcher, keeps the card type icon
   * in step with the number, and turns month and year into pick-from-list fields.
   */
  private void attachUiEvents() {
    cc_holder_name.addTextChangedListener(
            new CardFormTextWatcher(
                    cc_holder_name,
                    partialCard,
                    getActivity().getResources().getString(R.string.ep_field_name)));
    cc_number.addTextChangedListener(
            new CardFormTextWatcher(
                    cc_number,
                    partialCard,
                    getActivity().getResources().getString(R.string.ep_field_number)));
    cc_cvc.addTextChangedListener(
            new CardFormTextWatcher(
                    cc_cvc, partialCard, getActivity().getResources().getString(R.string.ep_field_cvc)));

    // TextView calls its watchers in the order they were added, so this one runs after the
    // number's card watcher for the same edit and reads the card type from partialCard.
    cc_number.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            int ccIcon = partialCard.getType().getIconId();
            // An icon id of -1 means no known card type, so the icon is hidden rather than left
            // showing an older type.
            if (ccIcon == -1) {
              cc_type_icon.setVisibility(GONE);
            } else {
              cc_type_icon.setImageResource(0);
              cc_type_icon.setImageResource(ccIcon);
              cc_type_icon.setVisibility(VISIBLE);
            }
          }
        });

    // Month shows names but stores values from a separate array; year uses one array for both, so
    // the shown text and the stored value are the same.
    cc_month.setOnClickListener(
        v ->
            showSelectDialog(
                cc_month,
                getActivity().getResources().getString(R.string.ep_field_exp_month),
                R.string.ep_cc_month,
                R.array.ep_cc_month_values,
                R.array.ep_cc_month_names));
    cc_year.setOnClickListener(
        v ->
            showSelectDialog(
                cc_year,
                getActivity().getResources().getString(R.string.ep_field_exp_year),
                R.string.ep_cc_year,
                R.array.ep_cc_year_values,
                R.array.ep_cc_year_values));
  }

  /**
   * Returns true when validateCard throws nothing. Otherwise it shows the CardError message in a
   * long toast and returns false.
   */
  private boolean validateWithToast() {
    try {
      partialCard.validateCard(getActivity());
      return true;
    } catch (CardError ce) {
      Toast.makeText(getActivity(), ce.getMessage(), Toast.LENGTH_LONG).show();
      return false;
    }
  }

  /**
   * Lists the entries of namesId. On a pick, index which selects both the shown name for the field
   * and the matching value, which is stored through a reflective call of the method named "set"
   * plus fieldName on partialCard.
   */
  private void showSelectDialog(
      final EditText text, final String fieldName, int title, int valuesId, int namesId) {
    new AlertDialog.Builder(getActivity())
        .setTitle(title)
        .setItems(
            namesId,
            (dialog, which) -> {
              String[] names = getResources().getStringArray(namesId);
              String[] values = getResources().getStringArray(valuesId);
              // Guards against arrays of unequal length; a pick past the shorter array changes
              // neither the field nor the card.
              if (which < values.length && which < names.length) {
                text.setText(names[which]);
                Reflect.setString(partialCard, "set" + fieldName, values[which]);
              }
            })
        .show();
  }

  /**
   * Reverse of showSelectDialog: finds the first entry whose value equals the given one, shows its
   * name and stores the value. If nothing matches, both the field and the card stay unchanged.
   */
  private void setValueFromArray(
      final EditText text, final String fieldName, int valuesId, int namesId, String value) {
    String[] names = getResources().getStringArray(namesId);
    String[] values = getResources().getStringArray(valuesId);
    for (int i = 0; i < names.length && i < values.length; ++i) {
      if (values[i].equals(value)) {
        text.setText(names[i]);
        Reflect.setString(partialCard, "set" + fieldName, value);
        break;
      }
    }
  }

  /**
   * Validation gates collection; the card reaches the listener only later, in deviceInfoCollected,
   * not here.
   */
  @Click
  void bPayNowClicked() {
    if (validateWithToast()) {
      collector.collectWithDefaultTimeout();
    }
  }

  @Click
  void bProceedFromPackagesClicked() {
    // Moving past the package step requires the terms checkbox; otherwise only a toast is shown
    // and the step stays.
    if (cbTermsAndConditions.isChecked()) {
      listener.onPackageChosen();
    } else {
      Toast.makeText(getContext(), "Please accept the terms and conditions", Toast.LENGTH_SHORT).show();
    }
  }

  @Click
  void bContinueFromDetailsFormClicked() {
    // Only emptiness is checked, so text made of spaces counts as filled.
    if (!etName.getText().toString().equals("")
            && !etAddress.getText().toString().equals("")
            && !etEmail.getText().toString().equals("")) {
      listener.onDetailsFilled();
    } else {
      Toast.makeText(getContext(), "Please fill all the fields", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Called when {@link DeviceCollector} collects device info.
   *
   * @param deviceInfo  the collected device info.
   */
  @Override
  public void deviceInfoCollected(final String deviceInfo) {
    Log.i("HelloWorld", "PaymentFormView.deviceInfoCollected() called with: deviceInfo = [" + deviceInfo + "]");
    // Passes the same partialCard instance that the form fields keep writing to.
    listener.onInfoCompleted(partialCard, deviceInfo);
  }

  /**
   * The three show methods rely on a fixed child order in vfContent: package 0, details 1, card 2.
   */
  @Override
  public void showCardDetailsForm() {
    vfContent.setDisplayedChild(2);
  }

  @Override
  public void showDetailsForm() {
    vfContent.setDisplayedChild(1);
  }

  @Override
  public void showPackageView() {
    vfContent.setDisplayedChild(0);
  }

  @Override
  public void showPackages(List<VehicleInsurancePackage> packages, VehicleInsurancePackage selectedPackage) {
    // With three packages the max is 2, so bar positions 0 to 2 match list indices directly.
    packageSeekbar.setMax(packages.size() - 1);
    // One package uses the middle tile, and two use the outer tiles. Three or more use all three
    // tiles, showing only the first three packages.
    if(packages.size() <= 1) {
      bPackage1.setVisibility(GONE);
      bPackage2.setVisibility(VISIBLE);
      bPackage3.setVisibility(GONE);

      bPackage2.setTag(packages.get(0).getId());
      ((TextView) (bPackage2.findViewById(R.id.tvPackageDuration))).setText(getPackageDurationString(packages.get(0)));
      ((TextView) (bPackage2.findViewById(R.id.tvPackagePrice))).setText(packages.get(0).getCostInEuroCents() / 100 + "€");
      // Tile clicks pass the list index, the same value the seek bar reports, so both routes reach
      // the listener alike.
      bPackage2.setOnClickListener(v -> handlePaymentPackageSelected(0));
    }
    else if(packages.size() == 2) {
      bPackage1.setVisibility(VISIBLE);
      bPackage2.setVisibility(GONE);
      bPackage3.setVisibility(VISIBLE);

      bPackage1.setTag(packages.get(0).getId());
      ((TextView) (bPackage1.findViewById(R.id.tvPackageDuration))).setText(getPackageDurationString(packages.get(0)));
      ((TextView) (bPackage1.findViewById(R.id.tvPackagePrice))).setText(packages.get(0).getCostInEuroCents() / 100 + "€");
      bPackage3.setTag(packages.get(1).getId());
      ((TextView) (bPackage3.findViewById(R.id.tvPackageDuration))).setText(getPackageDurationString(packages.get(1)));
      ((TextView) (bPackage3.findViewById(R.id.tvPackagePrice))).setText(packages.get(1).getCostInEuroCents() / 100 + "€");

      bPackage1.setOnClickListener(v -> handlePaymentPackageSelected(0));
      bPackage3.setOnClickListener(v -> handlePaymentPackageSelected(1));
    }
    else {
      bPackage1.setVisibility(VISIBLE);
      bPackage2.setVisibility(VISIBLE);
      bPackage3.setVisibility(VISIBLE);

      bPackage1.setTag(packages.get(0).getId());
      ((TextView) (bPackage1.findViewById(R.id.tvPackageDuration))).setText(getPackageDurationString(packages.get(0)));
      ((TextView) (bPackage1.findViewById(R.id.tvPackagePrice))).setText(packages.get(0).getCostInEuroCents() / 100 + "€");
      bPackage2.setTag(packages.get(1).getId());
      ((TextView) (bPackage2.findViewById(R.id.tvPackageDuration))).setText(getPackageDurationString(packages.get(1)));
      ((TextView) (bPackage2.findViewById(R.id.tvPackagePrice))).setText(packages.get(1).getCostInEuroCents() / 100 + "€");
      bPackage3.setTag(packages.get(2).getId());
      ((TextView) (bPackage3.findViewById(R.id.tvPackageDuration))).setText(getPackageDurationString(packages.get(2)));
      ((TextView) (bPackage3.findViewById(R.id.tvPackagePrice))).setText(packages.get(2).getCostInEuroCents() / 100 + "€");

      bPackage1.setOnClickListener(v -> handlePaymentPackageSelected(0));
      bPackage2.setOnClickListener(v -> handlePaymentPackageSelected(1));
      bPackage3.setOnClickListener(v -> handlePaymentPackageSelected(2));
    }

    // Finds selectedPackage's index by id; if no id matches, the index stays 0 and the first bar
    // position is used.
    int selectedId = 0;
    for(int i = 0; i < packages.size(); i++) {
      if(selectedPackage.getId() == packages.get(i).getId()) {
        selectedId = i;
        break;
      }
    }

    updateSelectedPackage(selectedPackage, selectedId);
  }

  private String getPackageDurationString(VehicleInsurancePackage vip) {
    // A duration of 1 gives "1 month", and any other count takes the plural, e.g. 6 gives "6
    // months".
    if(vip.getDurationInMonths() == 1) return "1 month";
    else return vip.getDurationInMonths() + " months";
  }

  @Override
  public void showVehicleInfo(String vehicleName, String bluetoothId) {
    tvVehicleName.setText(vehicleName);
    tvBluetoothId.setText(bluetoothId);
  }

  @Override
  public void showUserInfo(String name, String email) {
    etName.setText(name);
    etEmail.setText(email);
  }

  public void updateSelectedPackage(VehicleInsurancePackage vip, int id) {
    // Cents are cut to whole euros by integer division before dividing by months. For example,
    // 12050 cents over 12 months gives 120 / 12 = 10.0, shown as "10.0" in the default locale's
    // format.
    tvPricePerMonth.setText(String.format(Locale.getDefault(), "%.1f", (((double) (vip.getCostInEuroCents() / 100)) / (double)vip.getDurationInMonths())));
    bPayNow.setText("Pay now (" + vip.getCostInEuroCents() / 100 + "€)");
    // setProgress fires onProgressChanged, which calls the listener again; skipping it when the
    // bar is already there stops the call from repeating.
    if(packageSeekbar.getProgress() != id) packageSeekbar.setProgress(id);

    // All tiles are reset first, hidden ones included, so only the tile found next stays
    // highlighted.
    setViewTextColorsToDefault(bPackage1);
    setViewTextColorsToDefault(bPackage2);
    setViewTextColorsToDefault(bPackage3);

    // Matches the tag set in showPackages by equality. With one package this finds the middle
    // tile, even though its bar index is 0.
    View selected = findViewWithTag(vip.getId());
    if(selected != null) {
      setViewTextColorsHighlighted(selected);
    }
  }

  private void setViewTextColorsHighlighted(View selected) {
    ((TextView) (selected.findViewById(R.id.tvPackagePrice))).setTextColor(getResources().getColor(R.color.secondary_theme_color));
    ((TextView) (selected.findViewById(R.id.tvPackageDuration))).setTextColor(getResources().getColor(R.color.secondary_theme_color));
  }

  private void setViewTextColorsToDefault(View view) {
    ((TextView) (view.findViewById(R.id.tvPackagePrice))).setTextColor(Utils.getPrimaryTextColor(getContext()));
    ((TextView) (view.findViewById(R.id.tvPackageDuration))).setTextColor(Utils.getPrimaryTextColor(getContext()));
  }

  @Override
  public void showPayNowButtonAfterDetailsForm(VehicleInsurancePackage selectedPackage) {
    // Label used when the details step leads straight to payment; cents are shown as whole euros,
    // e.g. 12050 becomes "120€".
    bContinueFromDetailsForm.setText("Pay now (" + selectedPackage.getCostInEuroCents()/100 + "€)");
  }

  @Override
  public void showPaymentDetailsButtonAfterDetailsForm() {
    // Alternative label chosen by the presenter when the details step does not end in payment.
    bContinueFromDetailsForm.setText("Confirm");
  }

  @Override
  public void notifyPaymentError(String error) {
    notifyShort(error);
  }

  @Override
  public void showBuyingProgress() {
    showProgressDialog(R.string.text_processing_payment, INSURANCE_BUYING_PROGRESS_TAG);
  }

  @Override
  public void hideBuyingProgress() {
    hideProgressDialog(INSURANCE_BUYING_PROGRESS_TAG);
  }

  @Override
  public void showBuyingSuccessDialog() {
    // Neither back nor an outside touch closes this dialog. Only its button does, and that button
    // notifies the listener before dismissing.
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    View dialogView = layoutInflater.inflate(R.layout.dialog_insurance_buying_success, null);
    builder.setCancelable(false);
    builder.setView(dialogView);
    final AlertDialog dialog = builder.show();
    dialog.setCanceledOnTouchOutside(false);
    dialogView.findViewById(R.id.bGreatThanks).setOnClickListener(v -> {
      listener.onPurchaseConfirmationClicked();
      dialog.dismiss();
    });
  }
}
