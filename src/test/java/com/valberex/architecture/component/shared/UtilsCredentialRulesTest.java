/*
 * Checks Utils.isEmailValid and Utils.isPasswordValid against edge inputs, run under Robolectric.
 */
package com.valberex.architecture.component.shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The e-mail and password rules the login and registering forms check before they call the server. */
@RunWith(RobolectricTestRunner.class)
public class UtilsCredentialRulesTest {

    @Test
    public void anEmailNeedsANameAnAtAndADomain() {
        assertTrue(Utils.isEmailValid("rider@example.com"));
        assertFalse(Utils.isEmailValid("rider.example.com"));
        assertFalse(Utils.isEmailValid("rider@"));
        // A trailing space makes the address invalid, so the input is not trimmed before the
        // check.
        assertFalse(Utils.isEmailValid("rider@example.com "));
        // An empty string is invalid, not an error.
        assertFalse(Utils.isEmailValid(""));
    }

    @Test
    public void aPasswordNeedsSixCharacters() {
        // Six characters pass and five fail, so six is the minimum length; null is rejected rather
        // than throwing.
        assertTrue(Utils.isPasswordValid("secret"));
        assertFalse(Utils.isPasswordValid("short"));
        assertFalse(Utils.isPasswordValid(null));
    }
}
