package com.valberex.architecture.component.user.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;

/**
 * A message to support, sent to the vehicle's errorreport link.
 */
public class ErrorReport extends BaseDomain {
    private String customerEmail;
    private String name;
    private String errorDetails;

    public ErrorReport(String customerEmail, String name, String errorDetails) {
        this.customerEmail = customerEmail;
        this.name = name;
        this.errorDetails = errorDetails;
    }
}
