/*
 * Lets the host close the recovery view; the fragment calls it when the user cancels or finishes.
 */
package com.valberex.architecture.component.passwordrecovery;

public interface UserPasswordRecoveryFragmentListener {

    void hidePasswordRecoveryView();
}
