/*
 * Connects the billing helper to the shared PurchaseModel so the premium state follows the user's
 * in-app purchases. bindModels creates the helper with a listener; when the billing service
 * reports a connection the listener asks for purchased items, and each purchase list that comes
 * back, from that query or from a purchase update, recomputes premiumEnabled against the
 * configured SKU and stores the domain in the model. setInAppPurchasesEnabled sets that SKU, so it
 * decides both what purchasePremium buys and which purchase counts as premium.
 */
package com.valberex.architecture.component.premium.model;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.valberex.architecture.Utils;
import com.valberex.architecture.component.premium.domain.PurchaseDomain;
import com.valberex.architecture.component.shared.component.BaseComponent;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class PremiumPurchaseComponent extends BaseComponent {

    @Bean PurchaseModel purchaseModel;

    private PurchaseHelper purchaseHelper;

    @Override
    protected void bindModels() {
        // The helper gets the application context so it holds no activity; the listener it
        // receives drives every later model update.
        purchaseHelper = new PurchaseHelper(context.getApplicationContext(), getPurchaseHelperListener());
    }

    public PurchaseModel getModel() {
        return purchaseModel;
    }

    public void setInAppPurchasesEnabled(boolean purchaseEnabled, String premiumSku, boolean alwaysShowPremiumDetails) {
        // Edits the current domain, or a fresh one when the model has none, leaving premiumEnabled
        // as it was before storing it back.
        PurchaseDomain currentPurchaseDomain = getModel().getData();
        if (currentPurchaseDomain == null) {
            currentPurchaseDomain = new PurchaseDomain();
        }
        currentPurchaseDomain.setSKU(premiumSku);
        currentPurchaseDomain.setPurchaseEnabled(purchaseEnabled);
        currentPurchaseDomain.setAlwaysShowPremiumDetails(alwaysShowPremiumDetails);
        getModel().setData(currentPurchaseDomain);
    }

    public void purchasePremium(Activity activity) {
        // Launches an in-app, not subscription, purchase of the SKU stored by
        // setInAppPurchasesEnabled.
        purchaseHelper.launchBillingFLow(activity, BillingClient.SkuType.INAPP, purchaseModel.getData().getPremiumSku());
    }

    private PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener() {
        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int responseCode) {
                Utils.logd("onServiceConnected: " + responseCode);
                // Purchases are queried once the connection is reported, whatever the response
                // code.
                purchaseHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetailsList) {
                Utils.logd("onSkuQueryResponse: " + skuDetailsList);
            }

            @Override
            public void onPurchaseHistoryResponse(List<Purchase> purchasesList) {
                Utils.logd("onPurchaseHistoryResponse: " + (purchasesList == null ? "null" : "size : " + purchasesList.size()));
                updatePurchases(purchasesList);
            }

            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> list) {
                Utils.logd("onPurchasesUpdated: " + responseCode + " > " + (list == null ? "null" : "size : " + list.size()));
                updatePurchases(list);
            }

            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                Utils.logd("onConsumeResponse : " + responseCode + " > " + purchaseToken);
            }

            // Premium is enabled only if one of the purchases matches the configured premium SKU
            void updatePurchases(@Nullable List<Purchase> purchases) {
                PurchaseDomain currentPurchaseDomain = getModel().getData();
                if (currentPurchaseDomain == null) {
                    currentPurchaseDomain = new PurchaseDomain();
                }
                // Resetting to false first turns premium off for a null or empty list or when no
                // SKU matches; with purchases of SKUs a and b and premium SKU b, the loop sets it
                // back to true.
                currentPurchaseDomain.setPremiumEnabled(false);
                if (purchases != null && !purchases.isEmpty()) {
                    for (Purchase purchase : purchases) {
                        Utils.logd("purchase > " + purchase.getSku());
                        // The purchase SKU is the receiver of equals, so a null premium SKU never
                        // matches.
                        if (purchase.getSku().equals(purchaseModel.getData().getPremiumSku())) {
                            currentPurchaseDomain.setPremiumEnabled(true);
                        }
                    }
                }
                // Storing through setData lets model listeners, such as the purchase fragment,
                // refresh.
                purchaseModel.setData(currentPurchaseDomain);
            }
        };
    }
}
