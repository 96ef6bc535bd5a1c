// Stand-in for Google Play Billing Library 1.x SkuDetails: the app only names the type; no item details are ever answered here.
package com.android.billingclient.api;

public class SkuDetails {

    private SkuDetails() {
    }
}
