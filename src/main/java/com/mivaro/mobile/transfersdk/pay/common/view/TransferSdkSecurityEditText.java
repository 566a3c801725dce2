/*
 * Safe-keyboard edit text whose input connection is wrapped, so that delete key presses and
 * single-character backspaces go to an OnDeleteListener instead of removing text whenever one is
 * set.
 */
package com.mivaro.mobile.transfersdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.TransferPaySafeEditText;

/**
 * EditText with custom safe keyboard.
 */
public class TransferSdkSecurityEditText extends TransferPaySafeEditText {

	/**
	 * Package-private so the wrapping input connection can read it. While it is null, deletes
	 * reach the wrapped connection as usual.
	 */
	OnDeleteListener listener;

	public TransferSdkSecurityEditText(Context context) {
		super(context);
	}

	public TransferSdkSecurityEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransferSdkSecurityEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Set delete listener for this edittext.
	 * 
	 * @param listener
	 */
	public final void setDeleteListener(OnDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		return new DeleteInterceptInputConnection(this, connection);
	}

}
