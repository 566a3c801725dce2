/*
 * Secure edit text that holds an optional DeleteListener. It hands the input method a
 * DeleteKeyInputConnection built around this view and the connection returned by its superclass.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard.TransferPaySafeEditText;

public class TransferSdkSecurityEditText extends TransferPaySafeEditText {

    public TransferSdkSecurityEditText(Context context) {
        super(context);
    }

    public TransferSdkSecurityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferSdkSecurityEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Package-visible; each setDeleteListener call replaces it, and it stays null until the first
     * call.
     */
    DeleteListener deleteListener;

    public final void setDeleteListener(DeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps whatever connection the superclass returns, each time the input method asks for
        // one.
        return new DeleteKeyInputConnection(this,
                super.onCreateInputConnection(outAttrs));
    }
}
