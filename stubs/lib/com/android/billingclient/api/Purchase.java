// Stand-in for Google Play Billing Library 1.x Purchase: an owned item.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public static class PurchasesResult {

        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    private final String sku;

    /**
     * Package-private: only test code in this package makes purchases.
     */
    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
