package com.uc.base.net.adaptor;

/**
 * Thrown by RedirectAuthHandler when a redirect or an authentication challenge cannot be followed.
 */
public class MaxRedirectException extends RedirectException {
    public MaxRedirectException(String message) {
        super(message);
    }
}
