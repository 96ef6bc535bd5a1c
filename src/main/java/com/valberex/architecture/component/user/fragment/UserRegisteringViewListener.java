/*
 * Callbacks from the registration view: the submitted form fields, with birth date as a long, plus
 * a Facebook tap.
 */
package com.valberex.architecture.component.user.fragment;

import com.valberex.architecture.component.user.repository.domain.User;

public interface UserRegisteringViewListener {
    void onRegisterClicked(String firstName, String lastName, String email, long birthDate, User.Gender gender, boolean consent);
    void onFacebookClicked();
}
