// Stand-in for the EveryPay SDK's CardError: why the entered card is not valid.
package com.everypay.sdk.model;

public class CardError extends Exception {

    public CardError(String message) {
        super(message);
    }
}
