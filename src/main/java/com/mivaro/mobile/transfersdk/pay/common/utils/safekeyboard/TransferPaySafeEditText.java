/*
 * An EditText that opens a TransferPayNewSafeKeyboard instead of the system keyboard. It is its
 * own focus, touch and key listener: finger-up shows the safe keyboard, focus loss queues a hide
 * in EditTextHandler, and the back key hides it, each notifying the optional
 * EditTextKeyboardListener. Every touch event also hides the system keyboard.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

public class TransferPaySafeEditText extends EditText implements
		View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener {

	/**
	 * Package-visible for EditTextHandler; null until setKeyboard, and every use checks for that.
	 */
	TransferPayNewSafeKeyboard keyboard;
	EditTextKeyboardListener listener;

	private OnFocusChangeListener focusChangeListener;
	private Handler handler = new EditTextHandler(this);
	private Context context;

	public TransferPaySafeEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
		this.context=context;
	}

	public TransferPaySafeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
		this.context=context;
	}

	/**
	 * This constructor also calls initListeners, so focus, touch and back-key handling are wired
	 * for views built this way.
	 */
	public TransferPaySafeEditText(Context context) {
		super(context);
		initListeners();
		this.context=context;
	}

	/**
	 * Goes through super because this class's setOnFocusChangeListener only stores an outside
	 * listener.
	 */
	private void initListeners() {
		super.setOnFocusChangeListener(this);
		super.setOnTouchListener(this);
		super.setOnKeyListener(this);
	}

	public final void hideKeyboard() {
		((InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * The keyboard must be non-null; it is also attached to this field.
	 */
	public final void setKeyboard(TransferPayNewSafeKeyboard keyboard) {
		this.keyboard = keyboard;
		keyboard.attachEditText(this);
	}

	public final void setListener(EditTextKeyboardListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the safe keyboard on focus gain only when it is neither on screen nor flagged as
	 * showing; in every case the cursor then moves to the end and the system keyboard is hidden.
	 */
	public final void onFocusAcquired(boolean hasFocus) {

		AppLog.logDebugWithTag("paySafeEditText", "ongetOnfouces + foucesed="
				+ hasFocus);

		if (hasFocus && keyboard != null && !keyboard.isShown()
				&& !keyboard.keyboardShowing) {
			keyboard.show();
			if (listener != null) {
				listener.onShowKeyboard();
			}
		}
		this.setSelection(this.length());
		hideKeyboard();
	}

	/**
	 * Toggles the enabled and focusable states off and on again.
	 */
	public final void refreshFocus() {
		this.setEnabled(false);
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
		this.setEnabled(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		AppLog.logDebugWithTag("paySafeEditText", "onFocusChange +hasFocus"+v.getId()
				+ hasFocus);
		if (keyboard != null) {

			// Losing focus queues a hide through EditTextHandler; regaining focus before it runs
			// removes it, so a brief focus bounce leaves the keyboard open.
			if (hasFocus) {
				// cancel a pending hide
                handler.removeMessages(1);
				keyboard.keyboardVisible = false;
			} else {
				handler.sendEmptyMessage(1);
				keyboard.keyboardVisible = true;
			}
		}
		if (focusChangeListener != null) {
			focusChangeListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// If the keyboard is showing and the back key is pressed, hide the
		// keyboard
		boolean result = false;
		if (keyboard != null && keyCode == KeyEvent.KEYCODE_BACK
				&& keyboard.keyboardShowing) {
			keyboard.hide();
			if (listener != null) {
				listener.onHideKeyboard();
			}
			// Consumes the back key only when it hid the keyboard.
			result = true;
		}
		return result;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the framework's normal dispatch continue after onTouchEvent has run
		// here.
		onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AppLog.logDebugWithTag("paySafeEditText", "editTextPhoneNo onTouchEvent");
		// The base handler runs while the view is disabled and non-focusable; both states are
		// restored right after, before the show check.
		this.setEnabled(false);
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
		boolean result = super.onTouchEvent(event);
		this.setEnabled(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// Shows only on finger-up and only when the keyboard is neither on screen nor flagged as
		// showing, so repeated taps do not show it again.
		if (event.getAction() == MotionEvent.ACTION_UP && keyboard != null
				&& !keyboard.isShown() && !keyboard.keyboardShowing) {
			keyboard.show();

			AppLog.logDebugWithTag("SafeEditText", "editTextPhoneNo mSafeKeyboard.showKeyboard()");

			if (listener != null) {
				listener.onShowKeyboard();
			}
		}
		setSelection(getText().length());
		requestFocus();
		hideKeyboard();
		return result;
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		focusChangeListener = l;
	}

}
