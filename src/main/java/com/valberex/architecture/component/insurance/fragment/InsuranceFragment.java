/*
 * Drives the insurance screen. Three listeners bound in bindModels turn vehicle and insurance
 * model changes into presenter calls. These calls choose between the pairing prompt and the
 * insurance view, and between loading, expired and active coverage. The InsuranceView reports
 * clicks back here. A pairing request goes up to the fragment listener. Buying and prolonging both
 * open the purchasing fragment as a child. Claim and support each open an email chooser. An up
 * press is passed to that child when one exists.
 */
package com.valberex.architecture.component.insurance.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.valberex.architecture.R;
import com.valberex.architecture.component.insurance.fragment.purchasing.InsurancePurchasingFragment;
import com.valberex.architecture.component.insurance.fragment.purchasing.InsurancePurchasingFragment_;
import com.valberex.architecture.component.insurance.model.VehicleInsuranceModel;
import com.valberex.architecture.component.network.model.UserApiContextModel;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;
import com.valberex.architecture.view.insurance.InsuranceView;

import java.util.Date;
import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.view_insurance)
public class InsuranceFragment extends
        BaseControllerFragment<InsuranceFragmentListener, InsuranceFragmentPresenter> implements
        InsuranceViewListener {
    /**
     * The child purchasing fragment is added under this tag, and onUpClicked looks it up by the
     * same tag.
     */
    private static final String PAYMENT_FORM_FRAGMENT_TAG = "com.valberex.architecture.component.insurance.fragment.PAYMENT_FORM_FRAGMENT_TAG";
    @Bean
    UserVehicleModel userVehicleModel;

    @Bean
    VehicleInsuranceModel vehicleInsuranceModel;

    @Bean
    UserApiContextModel userApiContextModel;

    private final ObservableListener insuranceContentBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Until insurance data arrives the screen shows loading, whatever the vehicle state
            // is.
            if (!vehicleInsuranceModel.isDataAvailable()) {
                getPresenter().showLoading();
            } else if (new Date().after(new Date(vehicleInsuranceModel.getData().getExpiryDate()))) {
                getPresenter().showNoInsurance();
            } else {
                getPresenter().showInsuranceStatus(new Date(vehicleInsuranceModel.getData().getStartDate()),
                        new Date(vehicleInsuranceModel.getData().getExpiryDate()));
            }
        }
    };

    private final ObservableListener vehicleInfoBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (userVehicleModel.isDataAvailable()) {
                // Sends the vehicle data's link named image as the image URL. Nothing is sent
                // while there is no vehicle data.
                getPresenter().showVehicleInfo(userVehicleModel.getData().getLink("image"));
            }
        }
    };

    private final ObservableListener contentBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Having vehicle data decides whether the insurance content or the pairing prompt is
            // shown.
            if (userVehicleModel.isDataAvailable()) {
                getPresenter().showInsuranceView();
            } else {
                getPresenter().showPairVehicleView();
            }
        }
    };

    @Override
    protected void bindModels() {
        // Two listeners watch the same vehicle model, keeping layout switching separate from the
        // image update. Both run on every vehicle change.
        bind(userVehicleModel, contentBinder);
        bind(userVehicleModel, vehicleInfoBinder);
        bind(vehicleInsuranceModel, insuranceContentBinder);
    }

    @AfterViews
    void afterViews() {
        ((InsuranceView) Objects.requireNonNull(getView())).setListener(this);
    }

    @Override
    public void onPairVehicleClicked() {
        getListener().onPairVehicleClicked();
    }

    @Override
    public void onCheckItOutClicked() {
        openInsuranceBuyingFragment();
    }

    private void openInsuranceBuyingFragment() {
        // The child is placed in secondaryFragmentHolder under the tag that onUpClicked searches
        // for. Because it is on the back stack, pressing back removes it. commitAllowingStateLoss
        // lets the commit go through after state is saved, but then the change can be lost if the
        // activity is restored.
        getChildFragmentManager().beginTransaction().add(R.id.secondaryFragmentHolder,
                InsurancePurchasingFragment_.builder().build(), PAYMENT_FORM_FRAGMENT_TAG).addToBackStack("")
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onUpClicked() {
        InsurancePurchasingFragment paymentFormFragment = (InsurancePurchasingFragment) getChildFragmentManager()
                .findFragmentByTag(PAYMENT_FORM_FRAGMENT_TAG);

        // Returns false when no purchasing child is attached, so the caller handles up itself.
        // Otherwise the child's own result decides.
        return paymentFormFragment != null && paymentFormFragment.onUpClicked();
    }

    @Override
    public void onMakeClaimClicked() {
        // Using ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "support@vendor.example", null));
        // The subject starts with the app's label as returned by getAppName.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, String.format("%s insurance claim", getAppName()));
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    @Override
    public void onContactSupportClicked() {
        // Opens the same email chooser as a claim, and differs only in the subject text.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "support@vendor.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, String.format("%s insurance support", getAppName()));
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    @Override
    public void onProlongInsuranceClicked() {
        openInsuranceBuyingFragment();
    }

    /**
     * Looks up the app's display label through PackageManager. getApplicationLabel returns a
     * CharSequence, which is cast to String here.
     */
    private String getAppName() {
        PackageManager packageManager = Objects.requireNonNull(getContext()).getApplicationContext().getPackageManager();
        try {
            return (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(getContext()
                    .getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
