// Stand-in for the EveryPay SDK's CardType: the stand-in bundles no card-brand icons, so every card answers "no icon" (-1).
package com.everypay.sdk.model;

public final class CardType {

    static final CardType UNKNOWN = new CardType();

    private CardType() {
    }

    public int getIconId() {
        return -1;
    }
}
