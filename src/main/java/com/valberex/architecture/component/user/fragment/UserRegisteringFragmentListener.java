/*
 * Callback the registering fragment's host gets after the session is stored.
 */
package com.valberex.architecture.component.user.fragment;

public interface UserRegisteringFragmentListener {
	void onRegistrationComplete();
}
