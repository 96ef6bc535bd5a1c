package com.valberex.architecture.component.premium.model;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Wraps the Play billing client. The connection is started on construction and every answer of
 * the billing service is passed on to the listener.
 */
public class PurchaseHelper implements PurchasesUpdatedListener {

    private final BillingClient billingClient;
    private final PurchaseHelperListener listener;

    public PurchaseHelper(Context context, PurchaseHelperListener listener) {
        this.listener = listener;
        billingClient = BillingClient.newBuilder(context).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                PurchaseHelper.this.listener.onServiceConnected(responseCode);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Reports the items the user owns now (not the purchase history), so refunded or cancelled
     * purchases do not count. The list is null when the billing service gave no answer.
     */
    public void getPurchasedItems(String skuType) {
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);
        listener.onPurchaseHistoryResponse(purchasesResult.getPurchasesList());
    }

    /**
     * The outcome arrives in onPurchasesUpdated.
     */
    public void launchBillingFLow(Activity activity, String skuType, String sku) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSku(sku)
                .setType(skuType)
                .build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        listener.onPurchasesUpdated(responseCode, purchases);
    }

    public interface PurchaseHelperListener {
        void onServiceConnected(int responseCode);

        void onSkuQueryResponse(List<SkuDetails> skuDetailsList);

        void onPurchaseHistoryResponse(List<Purchase> purchasesList);

        void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases);

        void onConsumeResponse(int responseCode, String purchaseToken);
    }
}
