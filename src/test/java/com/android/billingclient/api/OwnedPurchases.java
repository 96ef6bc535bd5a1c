package com.android.billingclient.api;

/** Test code's reach into the billing stand-in: the only way an item becomes owned. */
public final class OwnedPurchases {

    private OwnedPurchases() {
    }

    public static void own(String sku) {
        BillingClient.ownedPurchases.add(new Purchase(sku));
    }
}
