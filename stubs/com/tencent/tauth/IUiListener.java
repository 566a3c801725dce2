package com.tencent.tauth;

/*
 * Stand-in for the QQ open SDK, which no registry serves. Only the members the app calls, written
 * from those calls. There is no QQ client here: every share ends in onError.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
