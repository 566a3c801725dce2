/*
 * Text field that works with an attached PayNewSafeKeyboard instead of the system input method.
 * Each constructor makes the field its own focus, touch and key listener. A tap shows the secure
 * keyboard and hides the system one, a focus loss queues a hide through an EditTextHandler, and
 * the back key closes a showing secure keyboard. Outside focus listeners are called after this
 * handling, and keyboard work is skipped until attachKeyboard is called.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

/**
 * 密码输入框
 *
 */
public class PaySafeEditText extends EditText implements View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener {

    private Context context;
    /**
     * 延时隐藏键盘的Handler
     */
    private Handler handler = new EditTextHandler(this);
    /**
     * 键盘
     */
    PayNewSafeKeyboard keyboard;
    KeyboardCallback callback;
    /**
     * 焦点改变监听
     */
    private OnFocusChangeListener focusListener;


    public PaySafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListeners();
        this.context = context;
    }

    public PaySafeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListeners();
        this.context = context;
    }


    /**
     * This constructor also registers the listeners, so a view built this way gets the keyboard
     * handling from onFocusChange, onKey and onTouch.
     */
    public PaySafeEditText(Context context) {
        super(context);
        registerListeners();
        this.context = context;
    }


    /**
     * Uses the superclass setters because setOnFocusChangeListener is overridden here to store
     * outside listeners.
     */
    private void registerListeners() {
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        super.setOnKeyListener(this);
    }


    /**
     * 隐藏系统键盘
     */
    public final void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 绑定密码键盘
     *
     * @param keyboard 密码键盘
     */
    public final void attachKeyboard(PayNewSafeKeyboard keyboard) {
        this.keyboard = keyboard;
        // Also passes this field to the keyboard through attachEditText.
        this.keyboard.attachEditText(this);
    }

    /*
   * (non-Javadoc)
   * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
   */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EpaLog.logDebug("paySafeEditText", "onFocusChange +hasFocus" + v.getId() + hasFocus);
        if (null != this.keyboard) {
            // 取消隐藏密码键盘
            if (hasFocus) {
                // Regaining focus cancels a hide queued by an earlier focus loss that has not run
                // yet.
                handler.removeMessages(1);
                this.keyboard.isAnimating = false;
            } else {
                // 隐藏密码键盘
                handler.sendEmptyMessage(1);
                this.keyboard.isAnimating = true;
            }
        }
        if (null != this.focusListener) {
            this.focusListener.onFocusChange(v, hasFocus);
        }
    }

    /*
   * (non-Javadoc)
   * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
   */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only a back key pressed while the secure keyboard is showing is consumed; otherwise
        // default back handling runs.
        if ((null != this.keyboard) && (KeyEvent.KEYCODE_BACK == keyCode) && (this.keyboard.isShowing)) {
            this.keyboard.hideKeyboard();
            consumed = true;
        }
        return consumed;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the view's normal dispatch goes on.
        onTouchEvent(event);
        return false;
    }

    /**
     * 触屏事件
     *
     * @param event 事件
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        EpaLog.logDebug("paySafeEditText", "editTextPhoneNo onTouchEvent");
        // The base touch handling runs with the field disabled and unfocusable, and the flags are
        // restored right after.
        setEnabled(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        boolean handled = super.onTouchEvent(event);
        setEnabled(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Shows the secure keyboard only when the finger lifts, and only if it is neither visible
        // nor already marked showing.
        if ((event.getAction() == MotionEvent.ACTION_UP) && (null != this.keyboard)
                && (!this.keyboard.isShown()) && !this.keyboard.isShowing) {
            this.keyboard.showKeyboard();
            EpaLog.logDebug("SafeEditText", "editTextPhoneNo mSafeKeyboard.showKeyboard()");
        }
        // Moves the cursor to the end of the text, takes focus, then hides the system keyboard.
        setSelection(getText().length());
        requestFocus();
        hideInput();
        return handled;
    }

    /**
     * 
	 * @see android.view.View#setOnFocusChangeListener(android.view.View.OnFocusChangeListener)
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Stores the listener instead of registering it; onFocusChange forwards each event to it.
        this.focusListener = listener;
    }

}
