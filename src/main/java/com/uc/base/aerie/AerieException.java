/*
 * Checked exception carrying a message and, optionally, the underlying cause.
 */
package com.uc.base.aerie;

public class AerieException extends Exception {
    public AerieException(String message) {
        super(message);
    }

    public AerieException(String message, Throwable cause) {
        super(message, cause);
    }
}
