package com.mivaro.mobile.transfersdk.pay.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;

/**
 * A special widget representing a password input box.
 */
@SuppressLint("NewApi")
public class TransferSecurityPasswordEditText extends LinearLayout {

	/**
	 * Holds at most six characters; dots[i] is visible exactly while the password has more than i
	 * characters.
	 */
	StringBuilder password;
	// An edit text takes the input and six image views show the entered characters.
	TransferSdkSecurityEditText editText;
	private ImageView dot1;
	private ImageView dot2;
	private ImageView dot3;
	private ImageView dot4;
	private ImageView dot5;
	private ImageView dot6;
	ImageView[] dots;

	LayoutInflater inflater;
	View rootView;

	TextWatcher textWatcher;
	public OnPasswordCompleteListener listener;

	/**
	 * Create a TransferSecurityPasswordEditText instance.
	 * 
	 * @param context
	 */
	public TransferSecurityPasswordEditText(Context context) {
		super(context);
		textWatcher = new PasswordTextWatcher(this);

		inflater = LayoutInflater.from(context);
		password = new StringBuilder();
		initViews();
	}

	/**
	 * Create a TransferSecurityPasswordEditText instance.
	 * 
	 * @param context
	 * @param attrs
	 */
	public TransferSecurityPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		textWatcher = new PasswordTextWatcher(this);

		inflater = LayoutInflater.from(context);
		password = new StringBuilder();
		initViews();
	}

	/**
	 * Create a TransferSecurityPasswordEditText instance.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public TransferSecurityPasswordEditText(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textWatcher = new PasswordTextWatcher(this);

		inflater = LayoutInflater.from(context);
		password = new StringBuilder();
		initViews();
	}

	private void initViews() {
		rootView = (View) inflater.inflate(LayoutRes.securityPasswordEdit,
				null);
		editText = (TransferSdkSecurityEditText) rootView
				.findViewById(ViewIds.passwordEditText);
		dot1 = (ImageView) rootView
				.findViewById(ViewIds.passwordDot1);
		dot2 = (ImageView) rootView
				.findViewById(ViewIds.passwordDot2);
		dot4 = (ImageView) rootView
				.findViewById(ViewIds.passwordDot4);
		dot5 = (ImageView) rootView
				.findViewById(ViewIds.passwordDot5);
		dot6 = (ImageView) rootView
				.findViewById(ViewIds.passwordDot6);
		dot3 = (ImageView) rootView
				.findViewById(ViewIds.passwordDot3);
		android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		editText.addTextChangedListener(textWatcher);
		editText.setDeleteListener(new PasswordDeleteListener(this));

		// Array order gives the display order 1 to 6, whatever order the lookups above ran in.
		dots = new ImageView[] { dot1, dot2, dot3, dot4, dot5, dot6 };
		this.addView(rootView, param);
	}

	/**
	 * Delete the last password character, for delete key event.
	 */
	public final void deleteLast() {
		int length = password.toString().length();
		if (length == 0) {
			return;
		}

		// Always true once the empty case has returned, given the six-character cap kept by
		// PasswordTextWatcher.
		if (length > 0 && length <= 6) {
			password.delete(length - 1, length);
		}
		// length is the value before deletion, so this hides the dot of the removed character,
		// e.g. 4 characters hides dots[3].
		dots[length - 1].setVisibility(View.INVISIBLE);
	}

	/**
	 * Clear the inputed password.
	 */
	public final void clearPassword() {
		// The password is cleared whatever its length, and all dots are hidden.
		if(password != null){
			password.setLength(0);
		}
		
		for (ImageView view : dots) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Get the contained edittext for outside using.
	 * 
	 * @return inner edittext
	 */
	public final EditText getEditText() {
		return editText;
	}

}
