// Stand-in for the EveryPay SDK's Everypay client: no card payment can be made here, so every payment flow fails (unpaid) and no card token is issued.
package com.everypay.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.everypay.sdk.model.Card;

public class Everypay {

    public Everypay(Context context) {
    }

    /**
     * Answers stepFailure on the main thread.
     */
    public void startFullPaymentFlow(Card card, String deviceInfo, final EverypayListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.stepFailure(new Exception("The card payment service is not available")));
    }
}
