package com.uc.base.aerie;

/**
 * A failed module operation. mType says what failed (1 unsupported, 2 illegal state, 10 file not
 * found, 11 module exists, 12 downgrade, 13 bad manifest, 14 resolve failed, 21 I/O, 22 archive);
 * AerieBootstrap reports it as an error code.
 */
public class ModuleException extends RuntimeException {
    public final int mType;

    public ModuleException(String message) {
        this(message, 0, null);
    }

    public ModuleException(String message, int type) {
        this(message, type, null);
    }

    public ModuleException(String message, Throwable cause) {
        this(message, 0, cause);
    }

    public ModuleException(String message, int type, Throwable cause) {
        super(message, cause);
        mType = type;
    }
}
