package com.tencent.tauth;

/*
 * Stand-in for the QQ open SDK, which no registry serves. Only the members the app calls, written
 * from those calls. There is no QQ client here: every share ends in onError.
 */
public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
