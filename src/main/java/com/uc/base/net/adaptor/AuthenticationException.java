package com.uc.base.net.adaptor;

/**
 * Thrown by RedirectAuthHandler when a redirect or an authentication challenge cannot be followed.
 */
public class AuthenticationException extends Exception {
    public AuthenticationException(String message) {
        super(message);
    }
}
