/*
 * Shows a PayNewSafeKeyboard in its own window at the bottom of the screen for an EditText.
 * bindEditText wires the field so that a finger lift with auto show on calls showFor, and losing
 * focus calls hide; the keyboard's done and back requests also call hide. showFor works out how
 * far the bottom of the field would fall under the keyboard, marks the popup as added, and posts a
 * scroll (message 1) and the window add (message 2) to PopWindowHandler. hide cancels those
 * pending messages, undoes the scroll and removes the window; in debug mode showFor does nothing.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.common.utils.SafeHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.CashierConfig;

/**
 * 以窗口方式弹出安全键盘的控制类
 */
public final class KeyboardPopWindow {

    PayNewSafeKeyboard keyboardView;
    WindowManager keyboardWindowManager;
    WindowManager.LayoutParams layoutParams;
    /**
     * Chooses a 2000 ms wait rather than 100 ms before the scroll message.
     */
    private boolean longDelay = false;
    /**
     * True when showFor scheduled a scroll, so hide knows to scroll the decor view back to 0.
     */
    private boolean scrolled;
    /**
     * Set as soon as showFor schedules the add, before the window exists, and it blocks repeat
     * shows until hide clears it.
     */
    private boolean popupAdded = false;
    boolean autoShow = true;
    private EditText editText;
    private int keyboardHeight;
    private int keyboardTop;
    private int screenHeight;
    private SafeHandler handler;
    private LayoutInflater layoutInflater;
    private WindowManager windowManager;
    Context context;

    /**
     * Shared setup for the public constructors: inflates the keyboard, hooks its done and back
     * requests to hide, and measures it to find where its window will start.
     */
    private KeyboardPopWindow() {
        this.handler = new PopWindowHandler(this, (Activity) this.context);
        Context appContext = PayContext.getApplication();
        this.layoutInflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(metrics);
        EpaLog.logDebugLong("NewPaySafeKeyboardPopWindow", "metrics.heightPixels = " + metrics.heightPixels);
        this.screenHeight = metrics.heightPixels;
        this.keyboardView = (PayNewSafeKeyboard) this.layoutInflater.inflate(LayoutIds.safeKeyboard, null);
        this.keyboardView.setDoneListener(new PopHideOnKeyboardHide(this));
        this.keyboardView.setBackListener(new PopHideOnPopDismiss(this));
        this.keyboardView.setVisibility(View.VISIBLE);
        this.keyboardView.measure(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        this.keyboardHeight = this.keyboardView.getMeasuredHeight();
        EpaLog.logDebugLong("NewPaySafeKeyboardPopWindow", "metrics.density " + metrics.density);
        EpaLog.logDebugLong("NewPaySafeKeyboardPopWindow", "metrics.densityDpi " + metrics.densityDpi);
        EpaLog.logDebugLong("NewPaySafeKeyboardPopWindow", "metrics.scaledDensity " + metrics.scaledDensity);
        // If measuring gives no height, 300 dp is used; at density 2.0 that is 600 px, so on a
        // 1920 px screen keyboardTop becomes 1320.
        if (this.keyboardHeight <= 0) {
            this.keyboardHeight = (int) (300.0F * metrics.density);
        }
        this.keyboardTop = screenHeight - keyboardHeight;
    }

    /**
     * context must be an Activity, because hide and the handler cast it to one to scroll the decor
     * view.
     */
    public KeyboardPopWindow(Context context) {
        this();
        this.context = context;
    }

    public KeyboardPopWindow(Context context, EditText editText) {
        this(context);
        this.bindEditText(editText);
    }

    public KeyboardPopWindow(Context context, EditText editText, int mode) {
        this(context, editText);
        this.setKeyboardType(mode);
    }

    private static void hideIme(EditText target) {
        InputMethodManager inputMethodManager = (InputMethodManager) PayContext.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (target != null) {
            inputMethodManager.hideSoftInputFromWindow(target.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public final void show() {
        this.showFor(null);
    }

    public final void setKeyboardType(int keyboardType) {
        if (this.keyboardView != null) {
            this.keyboardView.setMode(keyboardType);
        }
    }

    /**
     * Replaces any touch and focus listener already on the field; a null field is stored, but
     * nothing is wired.
     */
    public final void bindEditText(EditText editText) {
        this.editText = editText;
        if (this.keyboardView != null && editText != null) {
            this.keyboardView.bindEditText(editText);
            editText.setOnTouchListener(new ShowPopOnTouchListener(this));
            editText.setOnFocusChangeListener(new PopHideOnFocusLost(this));
            // Outside debug mode the system keyboard is closed right away, so it does not stay
            // open alongside the safe keyboard.
            if (!CashierConfig.getInstance().debugMode) {
                hideIme(editText);
            }
        }
    }

    public final void setActionListener(KeyboardActionListener actionListener) {
        if (this.keyboardView != null) {
            this.keyboardView.setConfirmListener(actionListener);
        }
    }

    public final void setStateListener(KeyboardStateListener stateListener) {
        if (this.keyboardView != null) {
            this.keyboardView.setDeleteListener(stateListener);
        }
    }

    public final void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public final void hide() {
        // Any exception from the scroll or the window removal is ignored, and the flags already
        // cleared stay cleared.
        try {
            // Cancelling the pending scroll and add stops a show that has not yet run from taking
            // effect after this hide.
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
            if (this.scrolled) {
                this.scrolled = false;
                ((Activity) this.context).getWindow().getDecorView().scrollTo(0, 0);
            }

            if (this.popupAdded) {
                this.popupAdded = false;
                this.keyboardWindowManager.removeView(this.keyboardView);
            }
        } catch (Exception ignored) {

        }
    }

    public final void showFor(EditText editText) {
        if (!CashierConfig.getInstance().debugMode) {
            EditText target = this.editText;
            if (editText != null) {
                target = editText;
            }
            if (target == null) {
                return;
            }

            if (!this.popupAdded) {
                this.popupAdded = true;
                int[] location = new int[2];
                target.getLocationOnScreen(location);
                int top = location[1];
                int offset = ((Activity) this.context).getWindow().getDecorView().getScrollY();
                // 输入框底部被键盘遮挡的高度
                offset = top + offset + target.getHeight() - this.keyboardTop;
                Message message;
                // Example: a field top of 1300, no scroll, a height of 100 and a keyboardTop of
                // 1320 give 80, so the page scrolls up 80 px; an overlap of 5 px or less is
                // ignored.
                if (offset > 5) {
                    this.scrolled = true;
                    message = this.handler.obtainMessage();
                    message.what = 1;
                    message.arg1 = offset;
                    offset = this.longDelay ?
                            2000 :
                            100;
                    this.handler.sendMessageDelayed(message, offset);
                }

                // The window add is also due after 100 ms, so with the short delay both messages
                // fall due together and the scroll is handled first.
                message = this.handler.obtainMessage();
                message.what = 2;
                this.handler.sendMessageDelayed(message, 100L);
                target.requestFocus();
                target.setSelection(target.length());
                hideIme(target);
            }
        }
    }

}
