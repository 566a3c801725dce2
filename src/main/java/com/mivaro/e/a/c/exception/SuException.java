/*
 * Checked exception with the four standard Exception constructors, each passing its message and
 * cause straight to the superclass.
 */
package com.mivaro.e.a.c.exception;

public final class SuException extends Exception {

    private static final long serialVersionUID = 7456790357828267096L;

    public SuException() {
    }

    public SuException(String detailMessage) {
        super(detailMessage);
    }

    public SuException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SuException(Throwable throwable) {
        super(throwable);
    }
}
