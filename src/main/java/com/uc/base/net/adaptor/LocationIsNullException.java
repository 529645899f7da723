package com.uc.base.net.adaptor;

/**
 * Thrown by RedirectAuthHandler when a redirect or an authentication challenge cannot be followed.
 */
public class LocationIsNullException extends RedirectException {
    public LocationIsNullException(String message) {
        super(message);
    }
}
