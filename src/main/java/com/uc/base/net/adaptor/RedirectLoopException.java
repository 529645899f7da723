package com.uc.base.net.adaptor;

/**
 * Thrown by RedirectAuthHandler when a redirect or an authentication challenge cannot be followed.
 */
public class RedirectLoopException extends RedirectException {
    public RedirectLoopException(String message) {
        super(message);
    }
}
