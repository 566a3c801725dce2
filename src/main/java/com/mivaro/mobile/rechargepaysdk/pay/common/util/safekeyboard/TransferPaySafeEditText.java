/*
 * EditText that keeps the system input method closed and leaves input to a
 * TransferPayNewSafeKeyboard. It registers itself as its own focus, touch and key listener. Losing
 * focus queues a dismiss to EditTextHandler that regaining focus cancels, Back dismisses a moving
 * keyboard, and each touch moves the cursor to the end and hides the system keyboard. An outside
 * focus listener is stored and still called.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

public class TransferPaySafeEditText extends EditText implements View.OnFocusChangeListener, View.OnKeyListener,
        View.OnTouchListener {

    /**
     * Set through the overridden setOnFocusChangeListener and called after this view's own focus
     * handling.
     */
    private OnFocusChangeListener focusChangeListener;

    /**
     * Package-visible so EditTextHandler can reach it; this class never assigns it, and every use
     * here checks for null.
     */
    TransferPayNewSafeKeyboard keyboard;
    private Context context;
    SafeKeyboardTag tag;
    /**
     * Handles code 1, dismiss after focus loss, and code 2, hide the system keyboard; only code 1
     * is sent from this class.
     */
    private Handler handler = new EditTextHandler(this);

    private void initListeners() {
        // Calls super because this class overrides setOnFocusChangeListener to only store the
        // listener, and calling the override would not register this view.
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        super.setOnKeyListener(this);
    }

    public final void hideKeyboard() { //隐藏系统键盘
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * This constructor also calls initListeners, so the focus, touch and key hooks are
     * active when the view is built from code.
     */
    public TransferPaySafeEditText(Context context) {
        super(context);
        initListeners();
        this.context = context;
    }

    public TransferPaySafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
        this.context = context;
    }

    public TransferPaySafeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
        this.context = context;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.debugWithTag("paySafeEditText", "onFocusChange +hasFocus" + v.getId() + hasFocus);
        if (keyboard != null) {
            if (hasFocus) {
                // Regaining focus before the queued message runs cancels the dismiss, so a brief
                // focus hop does not close the keyboard.
                handler.removeMessages(1);
                keyboard.pendingDismiss = false;
            } else {
                // The dismiss is queued instead of done here, and pendingDismiss records that it
                // is outstanding.
                handler.sendEmptyMessage(1);
                keyboard.pendingDismiss = true;
            }
        }
        // 调用已有的监听器
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        /* 用户按下【返回键】 */
        if (keyboard != null && keyCode == KeyEvent.KEYCODE_BACK && keyboard.isMoving) {
            // Returning true consumes Back so it skips the default Back handling; the key action
            // is not checked, so this runs for both press and release.
            keyboard.dismiss();
            return true;
        }
        // Other keys, and Back with no moving keyboard, pass on to default handling.
        return false;
    }

    /**
     * Runs onTouchEvent and returns false, so this listener does not mark the event consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /* 把触摸事件交给onTouchEvent处理 */
        this.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debugWithTag("paySafeEditText", "editTextPhoneNo onTouchEvent");
        // Disabling focus around super.onTouchEvent makes the base class treat the touch as
        // landing on a disabled view, so it neither takes focus nor opens the system keyboard; the
        // flags are restored right after.
        setEnabled(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        boolean result = super.onTouchEvent(event);
        setEnabled(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (event.getAction() == MotionEvent.ACTION_UP && keyboard != null && !keyboard.isShown() && !keyboard.isMoving) {
            keyboard.animateHide();
            Logger.debugWithTag("SafeEditText", "editTextPhoneNo mSafeKeyboard.showKeyboard()");
        }
        // Every touch resets the cursor to the end of the text, wherever the finger landed.
        this.setSelection(getText().length());
	/* 获得焦点并隐藏系统键盘 */
        requestFocus();
        // Focus is requested first and the system keyboard hidden afterward, in case focusing
        // opened it.
        hideKeyboard();
        return result;
    }

    /**
     * Stores the listener instead of registering it, so this view stays the registered focus
     * listener and forwards each change to the stored one.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
	/* 记录已有的监听器 */
        this.focusChangeListener = l;
    }

}
