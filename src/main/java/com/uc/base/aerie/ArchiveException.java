/*
 * An IOException subtype that carries only a message string.
 */
package com.uc.base.aerie;

import java.io.IOException;

public class ArchiveException extends IOException {
    public ArchiveException(String err) {
        super(err);
    }
}
