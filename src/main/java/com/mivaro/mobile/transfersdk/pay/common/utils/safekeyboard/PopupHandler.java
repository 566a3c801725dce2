/*
 * Carries out SafeKeyboardPopup's delayed steps: message 1 scrolls the activity's decor view to
 * the vertical offset in arg1, and message 2 adds the keyboard view as a full-width overlay
 * anchored to the screen bottom. The window manager and layout parameters are created once and
 * cached on the popup, where dismiss uses them to remove the view.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

final class PopupHandler extends Handler {
    final SafeKeyboardPopup popup;

    PopupHandler(SafeKeyboardPopup safekeyboardpopup) {
        popup = safekeyboardpopup;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The popup's context must be an Activity here; arg1 is the overlap computed in
                // showFor.
                Window window = ((Activity) popup.context).getWindow();
                window.getDecorView().scrollTo(0, msg.arg1);
                break;
            case 2:
                try {
                    // Checked again at delivery, so disabling showing within the 100 ms delay
                    // stops the overlay from being added.
                    if (popup.showEnabled) {
                        popup.keyboardView.setVisibility(View.VISIBLE);

                        if (popup.windowManager == null) {
                            popup.windowManager = ((WindowManager) popup.context.getSystemService(Context.WINDOW_SERVICE));
                        }
                        if (popup.layoutParams == null) {
                            popup.layoutParams = new WindowManager.LayoutParams();
                            popup.layoutParams.format = PixelFormat.RGBA_8888;
                            // Without touch-modal behaviour, touches outside the keyboard go to
                            // the windows behind it.
                            popup.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                            popup.layoutParams.gravity = Gravity.BOTTOM;
                            popup.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            popup.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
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
