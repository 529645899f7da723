/*
 * Checked IOException subtype constructed from a message string alone.
 */
package com.uc.base.aerie;

import java.io.IOException;

public class ModuleException2 extends IOException {

    public ModuleException2(String message) {
        super(message);
    }
}
