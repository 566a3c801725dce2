/*
 * Checked exception offering the no-argument, message and cause constructors of Exception, each
 * passing its argument straight up.
 */
package com.mivaro.e.a.c.exception;

public final class SuWrappedException extends Exception {

    private static final long serialVersionUID = 3779706404102379089L;

    public SuWrappedException() {
    }

    public SuWrappedException(String detail) {
        super(detail);
    }

    public SuWrappedException(Throwable throwable) {
        super(throwable);
    }

}
