package com.uc.base.aerie;

import java.io.IOException;

/**
 * Module storage could not create or change a directory or file.
 */
public class StorageException extends IOException {
    public StorageException(String message) {
        super(message);
    }
}
