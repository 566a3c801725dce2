/*
 * EditText that works with a PayNewSafeKeyboard instead of the system keyboard. A touch opens the
 * custom keyboard, keeps the caret at the end and hides the system input; losing focus posts a
 * hide to EditTextHandler, and back closes the keyboard. The view listens to itself, and focus
 * listeners set from outside are kept aside and called after its own handling.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

public class PaySafeEditText extends EditText implements View.OnFocusChangeListener,
		View.OnKeyListener, View.OnTouchListener {

	// 自定义键盘输入框
	PayNewSafeKeyboard keyboard;
	private View.OnFocusChangeListener focusListener;
	private Handler handler = new EditTextHandler(this);
	SafeEditTextCallback callback;

	public PaySafeEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initListeners();
		this.context = context;
	}

	public PaySafeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initListeners();
		this.context = context;
	}

	public PaySafeEditText(Context context) {
		super(context);
		this.initListeners();
		this.context = context;
	}

	private void initListeners() {
		// The super setters are used because setOnFocusChangeListener is overridden to store
		// outside listeners instead.
		super.setOnFocusChangeListener(this);
		super.setOnTouchListener(this);
		super.setOnKeyListener(this);

	}

	public final void hideSoftInput() {
		((InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private Context context;

	/**
	 * Until this runs, keyboard is null and the focus, key and show steps that need it are
	 * skipped.
	 */
	public final void attachKeyboard(PayNewSafeKeyboard keyboard) {
		this.keyboard = keyboard;
		this.keyboard.bindEditText(this);
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EpaLog.logDebugLong("paySafeEditText", "onFocusChange +hasFocus" + v.getId()+hasFocus);
		if (keyboard != null) {
			if (hasFocus) {
				// Removing the pending hide means a blur quickly followed by refocus leaves the
				// keyboard open.
				handler.removeMessages(1);
				this.keyboard.isMoving = false;
			} else {
				handler.sendEmptyMessage(1);
				this.keyboard.isMoving = true;
			}
		}
		if (focusListener != null) {
			focusListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed only while the keyboard is showing; otherwise it goes on to normal
		// handling.
		if (keyboard != null && keyCode == KeyEvent.KEYCODE_BACK
				&& this.keyboard.isShowing) {
			this.keyboard.hide();
			result = true;
		}
		return result;
	}

	/**
	 * 将触摸事件交给 onTouchEvent 处理
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the framework call onTouchEvent for the same event as well.
		this.onTouchEvent(event);
		return false;
	}

	/**
	 * 显示键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		EpaLog.logDebugLong("paySafeEditText","editTextPhoneNo onTouchEvent");
		// Disabling the view and its focusability around the base call keeps the base EditText
		// from handling the touch as an active field; all three flags are restored right after.
		this.setEnabled(false);
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
		boolean onTouchEvent = super.onTouchEvent(event);

		this.setEnabled(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		if ((event.getAction() == MotionEvent.ACTION_UP)&&(keyboard != null)&&(!keyboard.isShown())&&(!keyboard.isShowing)) {
			keyboard.show();
			EpaLog.logDebugLong("SafeEditText","editTextPhoneNo mSafeKeyboard.showKeyboard()");
		}
		// 光标始终保持在最后面
		setSelection(getText().length());
		// 强制获取焦点
		this.requestFocus();
		//强制隐藏系统软键盘
		this.hideSoftInput();
		return onTouchEvent;
	}

	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
		this.focusListener = listener;
	}

}
