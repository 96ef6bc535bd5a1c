/*
 * Holds the data of one password-recovery request: the email address it concerns and a flag
 * recording whether the password was then updated successfully, both kept by plain getters and
 * setters with no checks.
 */
package com.valberex.architecture.component.passwordrecovery.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;

public class UserPasswordRecoveryRequest extends BaseDomain {

    private String email;
    private boolean passwordUpdatedSuccessfully;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isPasswordUpdatedSuccessfully() {
        return passwordUpdatedSuccessfully;
    }

    public void setPasswordUpdatedSuccessfully(boolean passwordUpdatedSuccessfully) {
        this.passwordUpdatedSuccessfully = passwordUpdatedSuccessfully;
    }
}
