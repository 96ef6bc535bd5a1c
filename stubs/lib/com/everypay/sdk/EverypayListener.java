// Stand-in for the EveryPay SDK's EverypayListener: the outcome of the card payment flow.
package com.everypay.sdk;

public interface EverypayListener {

    void fullSuccess(String cardToken);

    void stepFailure(Exception e);
}
