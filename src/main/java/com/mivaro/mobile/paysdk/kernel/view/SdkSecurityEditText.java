/*
 * PaySafeEditText that wraps every input connection it creates in a SecurityInputConnection built
 * with this view. It also holds a single OnBackspaceListener in a package-visible field.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PaySafeEditText;

/**
 * 安全键盘EditText
 */
public class SdkSecurityEditText extends PaySafeEditText {

    /**
     * Package-visible, so classes in this package, including the connection wrapper that receives
     * this view, can read it; null until setInputListener is called.
     */
    OnBackspaceListener inputListener;

    public SdkSecurityEditText(Context context) {
        super(context);
    }

    public SdkSecurityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SdkSecurityEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public final void setInputListener(OnBackspaceListener onBackspaceListener) {
        inputListener = onBackspaceListener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // The superclass connection is created first and passed to the wrapper, so each keyboard
        // connection goes through the wrapper before reaching it.
        InputConnection conn = super.onCreateInputConnection(editorInfo);
        return new SecurityInputConnection(this, conn);
    }
}
