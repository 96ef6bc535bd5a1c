/*
 * Credentials type with no fields, persisted as JSON by the login credentials model.
 */
package com.valberex.architecture.component.user.repository.domain;

public class UserLoginCredentials {
}
