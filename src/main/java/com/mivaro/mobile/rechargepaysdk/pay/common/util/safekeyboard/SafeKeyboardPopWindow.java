/*
 * Shows the custom keyboard as its own window at the bottom of the screen and scrolls the Activity
 * up when the edit text would be covered. The constructor inflates the keyboard and fixes the
 * screen y where its top lands, and attachEditText wires touch and focus listeners that call
 * showAt and hide. showAt posts delayed scroll and add-view messages to PopWindowHandler. The
 * handler shares the window fields with hide, which cancels those messages, scrolls back and
 * removes the view.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.PayContext;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

/**
 * 将安全键盘作为窗口显示在屏幕底部，必要时滚动界面使输入框可见。
 * <p>
 * <b>注意：安全键盘不要和系统键盘一起显示。</b>
 */
public final class SafeKeyboardPopWindow {

    /**
     * Handler codes; for MSG_SCROLL_SLOWLY, arg1 holds the absolute scroll offset.
     */
    static final int MSG_SCROLL_SLOWLY = 1;
    static final int MSG_SHOW_KEYBOARD = 2;
    /**
     * Milliseconds waited before adding the keyboard view and, normally, before scrolling; with
     * slowScroll the scroll waits 100 * 20 = 2000 ms.
     */
    private static final int SCROLL_WAIT_DURATION = 100;
    /**
     * Set after the no-arg constructor runs; showAt, hide and PopWindowHandler cast it to
     * Activity, so it must be one.
     */
    Context context;
    /* The keyboard view that is added to the window manager. */
    TransferPayNewSafeKeyboard keyboardView;
    private EditText editText;
    WindowManager.LayoutParams layoutParams;
    private int keyboardHeight;
    private int screenHeight;
    /**
     * Screen y in pixels of the keyboard's top edge, screenHeight minus keyboardHeight, e.g. 1920
     * - 600 = 1320.
     */
    private int keyboardTop;
    private WindowManager windowManager;
    /**
     * PopWindowHandler fills this lazily from context, and hide removes the view through it;
     * windowManager serves only display metrics.
     */
    WindowManager attachedWindowManager;
    private LayoutInflater inflater;
    /**
     * 控制滚动前的等待时间是否加长
     */
    private boolean slowScroll = false;

    /**
     * 安全键盘弹出后，界面是否滚动过
     */
    private boolean scrolled;

    /**
     * 安全键盘是否显示
     */
    private boolean showing = false;

    /**
     * 是否允许显示安全键盘
     */
    boolean keyboardEnabled = true;

    /**
     * Created at field initialization, so it binds to the looper of the constructing thread.
     */
    private Handler handler = new PopWindowHandler(this);

    /**
     * Uses the application context, so inflating and measuring need no Activity; the public
     * constructors set context afterward.
     */
    private SafeKeyboardPopWindow(){
        Context context=PayContext.getApplication();
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        Logger.debugWithTag("NewPaySafeKeyboardPopWindow", "metrics.heightPixels = " + metrics.heightPixels);
        screenHeight = metrics.heightPixels;

        keyboardView = (TransferPayNewSafeKeyboard) inflater.inflate(LayoutRes.safe_keyboard,null);
        keyboardView.setOnDoneListener(new PopWindowHideCallback(this));
        keyboardView.setOnDismissListener(new PopWindowDismissListener(this));
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        keyboardHeight=keyboardView.getMeasuredHeight();
        Logger.debugWithTag("NewPaySafeKeyboardPopWindow", "metrics.density " + metrics.density);
        Logger.debugWithTag("NewPaySafeKeyboardPopWindow", "metrics.densityDpi " + metrics.densityDpi);
        Logger.debugWithTag("NewPaySafeKeyboardPopWindow", "metrics.scaledDensity " + metrics.scaledDensity);
        // The fallback is 300 dp in pixels, so at density 3.0 that is 900 px.
        if (keyboardHeight <= 0) { // measure返回值可能为0
            keyboardHeight = (int) (metrics.density * 300);
        }
        keyboardTop = screenHeight - keyboardHeight; // 单位为像素

    }
    public SafeKeyboardPopWindow(Context context)
    {
        this();
        this.context=context;
    }
    private SafeKeyboardPopWindow(Context context,EditText editText){
        this(context);
        this.attachEditText(editText);
    }
    /**
     * Chains no-arg, then context, then attachEditText, then setKeyType, so the mode is applied
     * after the field is wired.
     */
    public SafeKeyboardPopWindow(Context context,EditText editText,int mode){
        this(context,editText);
        this.setKeyType(mode);
    }

    /**
     * 隐藏原生的键盘
     */
    private static void hideInput(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) PayContext.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null field is skipped; the window token ties the request to the field's window.
        if (editText != null) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 弹出键盘
     */
    public final void show(){
        // Uses the attached field; with none attached, showAt fails at the location lookup.
        this.showAt(null);
    }
    public final void setKeyType(int mode){
         if(this.keyboardView!=null){
             this.keyboardView.switchKeyboardMode(mode);
         }
    }

    /**
     * 设置要绑定的输入框
     *
     * @param editText
     */
    public final void attachEditText(EditText editText) {
        this.editText = editText;
        // These listeners replace any touch or focus listener the field already had; the field
        // itself is stored even when null.
        if (this.keyboardView != null && editText != null) {
            this.keyboardView.attachEditText(editText);
            editText.setOnTouchListener(new EditTextTouchListener(this));
            editText.setOnFocusChangeListener(new EditTextFocusListener(this));
            hideInput(editText);
        }
    }

    public final void setKeyboardListener(KeyboardListener listener) {
        if (this.keyboardView != null) {
            this.keyboardView.setOnKeyClickListener(listener);
        }
    }

    public final void setKeyboardEnabled(boolean enable) {
        this.keyboardEnabled = enable;
    }
    public final void hide(){
        // Cancels a pending scroll and show, so a show queued before this hide cannot add the view
        // afterward.
        handler.removeMessages(MSG_SCROLL_SLOWLY);
        handler.removeMessages(MSG_SHOW_KEYBOARD);
        try {
            // Each flag is cleared before its action, so a second hide call does nothing.
            if (scrolled) {
                scrolled = false;
                ((Activity) context).getWindow().getDecorView().scrollTo(0, 0);
            }
            if (showing) {
                showing = false;
                attachedWindowManager.removeView(keyboardView);
            }
        }catch(Exception e)
        {

        }
    }

    /**
     * 为指定输入框弹出键盘，必要时滚动界面
     *
     * @param editText
     */
    public final void showAt(EditText editText) {
        if (editText == null) {
            editText = this.editText;
        }
        // showing is set before the delayed add, so repeated touches post only one show until hide
        // clears it.
        if (showing)
            return;
        showing = true;
        int[] location = new int[2];
        editText.getLocationOnScreen(location);
        int location_y = location[1];                                        // EditText所在的Y坐标

        // Adds the current scroll back so the result is an absolute target: a field at y 1400 with
        // height 100, scrollY 0 and keyboardTop 1320 gives 180.
        int scrollYDistance = location_y +  ((Activity) context).getWindow().getDecorView().getScrollY() + editText.getHeight()
                - keyboardTop;
        // Overlaps of 5 px or less cause no scroll.
        if (scrollYDistance > 5) {
            scrolled = true;
            /* 屏幕滚动 */
            Message msg = handler.obtainMessage();
            msg.what = MSG_SCROLL_SLOWLY;
            msg.arg1 = scrollYDistance;
            int delay = slowScroll ? SCROLL_WAIT_DURATION * 20 : SCROLL_WAIT_DURATION;
            handler.sendMessageDelayed(msg, delay);
        }

        /* 展示自定义键盘 */
        Message msg_show = handler.obtainMessage();
        msg_show.what = MSG_SHOW_KEYBOARD;
        // Sent after the scroll message with the same default delay, so the scroll runs first;
        // with slowScroll the keyboard appears before the scroll.
        handler.sendMessageDelayed(msg_show, SCROLL_WAIT_DURATION);

        editText.requestFocus();
        EditText scureeditText = ((EditText)editText);
        scureeditText.setSelection(scureeditText.length());

        // Hidden again after requestFocus, since taking focus may bring the system keyboard up.
        hideInput(editText);

    }

}
