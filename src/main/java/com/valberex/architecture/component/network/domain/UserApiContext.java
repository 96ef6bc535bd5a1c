/*
 * Domain object fetched from the server; it declares only an authentication flag.
 */
package com.valberex.architecture.component.network.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;

@SuppressWarnings("unused")
public class UserApiContext extends BaseDomain {

    private boolean authenticated;

}
