/*
 * Performs the delayed steps of showing a SafeKeyboardPopup, reading and writing the popup's
 * fields directly. Message 1 scrolls the activity's window content up by msg.arg1 pixels. Message
 * 2 adds the keyboard view as its own window. SafeKeyboardPopup.showFor posts both messages, and
 * dismiss removes any that are still pending.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.mobile.paysdk.pay.common.utils.SafeHandler;

/**
 * 滚动视图
 *
 */
final class PopupScrollHandler extends SafeHandler {

    final SafeKeyboardPopup popup;

    PopupScrollHandler(SafeKeyboardPopup popup, Activity activity) {
        super(activity);
        this.popup = popup;
    }

    /*
	 * (non-Javadoc)
	 * @see com.mivaro.mobile.paysdk.kernel.util.SafeHandler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Window window = ((Activity) popup.context).getWindow();
                // scrollTo sets an absolute offset, so arg1 is the total scroll, not a step.
                window.getDecorView().scrollTo(0, msg.arg1);
                break;
            case 2:
                try {
                    if (popup.keyboardEnabled) {
                        popup.keyboardView.setVisibility(View.VISIBLE);
                        // The window manager and layout parameters are created on the first show
                        // and reused after that.
                        if (popup.windowManager == null) {
                            popup.windowManager = (WindowManager) popup.context
                                    .getSystemService(Context.WINDOW_SERVICE);
                        }
                        if (popup.layoutParams == null) {
                            popup.layoutParams = new WindowManager.LayoutParams();
                            popup.layoutParams.format = PixelFormat.RGBA_8888;
                            // Lets touches outside the keyboard window reach the windows behind
                            // it.
                            popup.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                            popup.layoutParams.gravity = Gravity.BOTTOM;
                            popup.layoutParams.width = LayoutParams.MATCH_PARENT;
                            popup.layoutParams.height = LayoutParams.WRAP_CONTENT;
                        }
                        popup.windowManager.addView(popup.keyboardView, popup.layoutParams);
                    }
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }
    }

}
