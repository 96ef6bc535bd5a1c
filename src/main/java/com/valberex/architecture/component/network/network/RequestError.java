/*
 * Holds the HTTP status code and message that error callbacks pass on, as when the password
 * recovery fragment hands one to its presenter.
 */
package com.valberex.architecture.component.network.network;

public class RequestError {

    public static final int STATUS_CODE_NETWORK_ERROR = 411;

    private int statusCode;

    private String message;

    public RequestError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    /**
     * Leaves statusCode at 0 and message null.
     */
    public RequestError() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

}
