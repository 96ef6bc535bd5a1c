// Stand-in for the EveryPay SDK's CardFormTextWatcher: copies a card form field's text into the Card as the user types.
package com.everypay.sdk.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.everypay.sdk.model.Card;

public class CardFormTextWatcher implements TextWatcher {

    private final Card card;
    private final String fieldName;

    /**
     * fieldName is the setter suffix: the text goes to card."set" + fieldName. The field itself is
     * only the one this watcher is added to.
     */
    public CardFormTextWatcher(EditText field, Card card, String fieldName) {
        this.card = card;
        this.fieldName = fieldName;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Reflect.setString(card, "set" + fieldName, s.toString());
    }
}
