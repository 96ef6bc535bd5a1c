// Stand-in for the EveryPay SDK's Card: the card details typed into the payment form, and their checks.
package com.everypay.sdk.model;

import android.content.Context;

import java.util.Calendar;

/**
 * Fields are set by name through the setters (CardFormTextWatcher and Reflect call "set" + the
 * field name): Name, Number, CVC, ExpMonth, ExpYear.
 */
public class Card {

    private String name;
    private String number;
    private String cvc;
    private String expMonth;
    private String expYear;

    public Card() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCVC(String cvc) {
        this.cvc = cvc;
    }

    public void setExpMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    public void setExpYear(String expYear) {
        this.expYear = expYear;
    }

    public CardType getType() {
        return CardType.UNKNOWN;
    }

    /**
     * Checks, in this order: holder name given, number (12 to 19 digits, spaces allowed, Luhn
     * check digit), expiry month 1-12 and year (2 or 4 digits) not before the current month, CVC of
     * 3 or 4 digits. The first failed check is thrown.
     */
    public void validateCard(Context context) throws CardError {
        if (name == null || name.trim().isEmpty()) {
            throw new CardError("Card holder name is missing");
        }
        String digits = number == null ? "" : number.replace(" ", "");
        if (!digits.matches("[0-9]{12,19}") || !luhnValid(digits)) {
            throw new CardError("Card number is not valid");
        }
        int month = parse(expMonth);
        int year = parse(expYear);
        if (month < 1 || month > 12 || year < 0) {
            throw new CardError("Expiry date is not valid");
        }
        if (expYear.trim().length() == 2) {
            year += 2000;
        }
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        // A card is good until the end of its expiry month.
        if (year < currentYear || (year == currentYear && month < currentMonth)) {
            throw new CardError("Card has expired");
        }
        if (cvc == null || !cvc.trim().matches("[0-9]{3,4}")) {
            throw new CardError("CVC is not valid");
        }
    }

    private static int parse(String value) {
        if (value == null || !value.trim().matches("[0-9]{1,4}")) {
            return -1;
        }
        return Integer.parseInt(value.trim());
    }

    private static boolean luhnValid(String digits) {
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
