/*
 * Shows one of two layouts depending on whether the shared purchase model reports premium enabled,
 * and starts the premium purchase flow when the purchase button is tapped.
 */
package com.valberex.architecture.component.premium.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.valberex.architecture.R;
import com.valberex.architecture.component.premium.model.PremiumPurchaseComponent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_premium_purchase)
public class PremiumPurchaseFragment extends Fragment {

    @Bean PremiumPurchaseComponent premiumPurchaseComponent;
    @ViewById View bPurchasePremium, have_premium_layout, get_premium_layout;

    @Click
    void bPurchasePremiumClicked() {
        premiumPurchaseComponent.purchasePremium(getActivity());
    }

    @AfterViews
    void afterInject() {
        setup();
        // Rerunning setup on each model change keeps the layouts in step when a purchase finishes
        // after the view is shown.
        premiumPurchaseComponent.getModel().addListener(this::setup);
    }

    private void setup() {
        // Assumes the model holds data; PurchaseModel's initial data is an empty domain, where
        // premium is off, so the get-premium layout shows.
        if (premiumPurchaseComponent.getModel().getData().isPremiumEnabled()) {
            have_premium_layout.setVisibility(View.VISIBLE);
            get_premium_layout.setVisibility(View.GONE);
        }
        else {
            have_premium_layout.setVisibility(View.GONE);
            get_premium_layout.setVisibility(View.VISIBLE);
        }
    }

}
