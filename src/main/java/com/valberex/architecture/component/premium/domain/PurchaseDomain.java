/*
 * Describes premium state: whether premium is unlocked, whether purchasing is allowed, which SKU
 * unlocks premium, and a flag that makes premium details show whether or not premium is owned.
 */
package com.valberex.architecture.component.premium.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;

public class PurchaseDomain extends BaseDomain {

    private boolean premiumEnabled;
    private boolean purchaseEnabled;
    private String premiumSku;
    private boolean alwaysShowPremiumDetails;

    public PurchaseDomain() {
    }

    /**
     * Copies premiumEnabled, purchaseEnabled and premiumSku from the given domain;
     * alwaysShowPremiumDetails keeps its default of false.
     */
    public PurchaseDomain(PurchaseDomain currentDomain) {
        premiumEnabled = currentDomain.premiumEnabled;
        purchaseEnabled = currentDomain.purchaseEnabled;
        premiumSku = currentDomain.premiumSku;
    }

    public boolean isPremiumEnabled() {
        // True when either the always-show flag or the stored premium flag is set, so the flag
        // alone makes this true without a purchase.
        return alwaysShowPremiumDetails || premiumEnabled;
    }

    public boolean isPurchaseEnabled() {
        return purchaseEnabled;
    }

    public void setPremiumEnabled(boolean premiumEnabled) {
        this.premiumEnabled = premiumEnabled;
    }

    public void setPurchaseEnabled(boolean purchaseEnabled) {
        this.purchaseEnabled = purchaseEnabled;
    }

    public void setSKU(String premiumSku) {
        this.premiumSku = premiumSku;
    }

    public String getPremiumSku() {
        return premiumSku;
    }

    public boolean requiresPremiumPurchase() {
        // Reads the raw premiumEnabled field rather than isPremiumEnabled, so the always-show flag
        // has no effect here: purchase on with premium off gives true.
        return purchaseEnabled && !premiumEnabled;
    }

    public void setAlwaysShowPremiumDetails(boolean alwaysShowPremiumDetails) {
        this.alwaysShowPremiumDetails = alwaysShowPremiumDetails;
    }
}
