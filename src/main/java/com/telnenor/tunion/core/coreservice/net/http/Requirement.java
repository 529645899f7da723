package com.telnenor.tunion.core.coreservice.net.http;

/**
 * The error of a failed union request: no answer, an HTTP error status, or an answer that could
 * not be read.
 */
public class Requirement extends Exception {
    public final NetworkResponse networkResponse;

    public Requirement(String message) {
        super(message);
        this.networkResponse = null;
    }

    public Requirement(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }

    public Requirement(NetworkResponse response) {
        super("HTTP " + (response == null ? "?" : String.valueOf(response.statusCode)));
        this.networkResponse = response;
    }
}
