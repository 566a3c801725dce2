package com.mivaro.e.a.c.exception;

import java.io.IOException;

/**
 * An IOException, so callers handling IOException also catch these parse failures.
 */
public final class FileOperationException extends IOException {

    private static final long serialVersionUID = 2159951491048157734L;

    public FileOperationException() {
    }

    // the byte argument only selects this overload
    public FileOperationException(byte code) {
        super("err occured when operate file");
    }

    public FileOperationException(String message) {
        super(message);
    }

    // the byte argument only selects this overload
    public FileOperationException(String message, byte code) {
        super(message);
    }
}
