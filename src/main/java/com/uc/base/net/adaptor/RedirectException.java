package com.uc.base.net.adaptor;

/**
 * Thrown by RedirectAuthHandler when a redirect or an authentication challenge cannot be followed.
 */
public class RedirectException extends Exception {
    public RedirectException(String message) {
        super(message);
    }
}
