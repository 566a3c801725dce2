/*
 * PaySafeEditText whose input connection is wrapped in a DeleteInputConnection given this view. It
 * also keeps a PasswordCompleteCallback, set through setInputListener.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.PaySafeEditText;

public class SdkSecurityEditText extends PaySafeEditText{

	public SdkSecurityEditText(Context context) {
		super(context);
	}
	
	public SdkSecurityEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SdkSecurityEditText(Context context, AttributeSet attrs,
							   int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Completion callback, reached through the DeleteInputConnection wrapper.
	 */
	PasswordCompleteCallback inputListener;
	
	/**
	 * Passing null clears the callback.
	 */
	public final void setInputListener(PasswordCompleteCallback listener) {
		this.inputListener = listener;
	}


	@Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The superclass connection, with outAttrs already filled in by it, becomes the delegate
        // of the wrapper for every connection requested.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        return new DeleteInputConnection(this, connection);
    }
	
}
