/*
 * Shows a PayNewSafeKeyboard as a separate window at the bottom of the screen for an EditText, and
 * scrolls the activity up when the field would be covered. Construction inflates and measures the
 * keyboard, then wires the field so a tap calls showFor and a focus loss calls dismiss. showFor
 * posts scroll and add messages to a PopupScrollHandler, and dismiss cancels them, undoes the
 * scroll and removes the window.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.kernel.AppContext;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.pay.common.utils.SafeHandler;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

/**
 * 安全键盘
 *
 */
public final class SafeKeyboardPopup {

    /**
     * Created lazily from context by PopupScrollHandler on the first show; dismiss removes the
     * keyboard view through it.
     */
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    /**
     * 上下文
     */
    Context context;

    /**
     * Picks a 2000 ms rather than 100 ms wait before the scroll in showFor.
     */
    private boolean longDelay = false;
    /**
     * 是否显示
     */
    private boolean showing = false;
    /**
     * When false, taps on the field do not open the keyboard and a queued add is skipped.
     */
    boolean keyboardEnabled = true;

    private LayoutInflater inflater;
    /**
     * 键盘
     */
    PayNewSafeKeyboard keyboardView;

    private EditText targetText;
    /**
     * 键盘高度
     */
    private int keyboardHeight;
    /**
     * 键盘顶端位置
     */
    private int keyboardTop;
    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * 是否已滚动窗口
     */
    private boolean scrollPending;
    /**
     * 消息句柄
     */
    private SafeHandler handler;

    /**
     * Taken from the application context and used only to read the display size.
     */
    private WindowManager windowService;

    private SafeKeyboardPopup(Context context) {
        // 此时 context 字段尚未赋值
        handler = new PopupScrollHandler(this, (Activity) this.context);
        Context appContext = AppContext.getContext();
        inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowService = (WindowManager) appContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowService.getDefaultDisplay().getMetrics(metrics);
        EpaLog.logDebug("NewPaySafeKeyboardPopWindow", "metrics.heightPixels = " + metrics.heightPixels);
        screenHeight = metrics.heightPixels;
        keyboardView = (PayNewSafeKeyboard) inflater.inflate(LayoutRes.SAFE_KEYBOARD, null);
        keyboardView.setDoneListener(new PopupHideAction(this));
        keyboardView.setBackListener(new PopupCloseAction(this));
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.measure(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        keyboardHeight = keyboardView.getMeasuredHeight();
        EpaLog.logDebug("NewPaySafeKeyboardPopWindow", "metrics.density " + metrics.density);
        EpaLog.logDebug("NewPaySafeKeyboardPopWindow", "metrics.densityDpi " + metrics.densityDpi);
        EpaLog.logDebug("NewPaySafeKeyboardPopWindow", "metrics.scaledDensity " + metrics.scaledDensity);
        // If measuring gives no height, 300 dp is used; at density 2.0 that is 600 pixels.
        if (keyboardHeight <= 0) {
            keyboardHeight = (int) (300 * metrics.density);
        }
        // For example, a 1920-pixel screen with a 600-pixel keyboard puts the keyboard top at
        // 1320.
        keyboardTop = screenHeight - keyboardHeight;
        this.context = context;
    }


    private SafeKeyboardPopup(Context context, EditText targetText) {
        this(context);
        this.targetText = targetText;
        // Listeners are set only for a non-null field, replacing any touch listener it already
        // had.
        if ((null != keyboardView) && (targetText != null)) {
            keyboardView.attachEditText(this.targetText);
            targetText.setOnTouchListener(new EditTextTouchListener(this));
            targetText.setOnFocusChangeListener(new EditTextFocusListener(this));
            hideSoftInput(targetText);
        }
    }

    public SafeKeyboardPopup(Context context, EditText targetText,
                             int keyboardType) {
        this(context, targetText);
        if (null != keyboardView) {
            keyboardView.setKeyboardType(keyboardType);
        }
    }


    /**
     * 隐藏软键盘
     *
     * @param et EditText
     */
    private static void hideSoftInput(EditText et) {
        Context context = AppContext.getContext();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != et) {
            imm.hideSoftInputFromWindow(et.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏安全键盘
     */
    public final void dismiss() {
        try {
            // Pending scroll and add messages are removed first, so a dismiss within the show
            // delay stops the window from being added.
            handler.removeMessages(1);
            handler.removeMessages(2);
            if (scrollPending) {
                scrollPending = false;
                Window window = ((Activity) context).getWindow();
                window.getDecorView().scrollTo(0, 0);
            }
            // The view is removed only while it is marked showing.
            if (showing) {
                showing = false;
                windowManager.removeView(keyboardView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示安全键盘
     *
     * @param v View
     */
    public final void showFor(EditText v) {
        EditText view = v;
        if (null == view) {
            view = targetText;
        }
        if (!showing) {
            // Setting the flag before the delayed add makes repeated taps before the add do
            // nothing.
            showing = true;
            int[] coords = new int[2];
            // 获得屏幕坐标
            view.getLocationOnScreen(coords);

            int bottom = coords[1] + view.getHeight();

            int scrollY = ((Activity) context).getWindow().getDecorView().getScrollY();

            // Overlap of the field's bottom with the keyboard top, adjusted by the current scroll:
            // a bottom of 1370, scroll 0 and top 1320 give 50.
            int dy = bottom + scrollY - keyboardTop;

            // An overlap of 5 pixels or less causes no scroll.
            if (dy > 5) {
                scrollPending = true;
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = dy;
                int delay = longDelay ? 2000 : 100;
                handler.sendMessageDelayed(msg, delay);
            }
            Message showMsg = handler.obtainMessage();
            showMsg.what = 2;
            // The keyboard window is added after 100 ms, the same wait as the scroll unless
            // longDelay is set.
            handler.sendMessageDelayed(showMsg, 100);
            view.requestFocus();
            view.setSelection(view.length());
            SafeKeyboardPopup.hideSoftInput(view);
        }
    }

}
