/*
 * Handler behind KeyboardPopWindow's delayed steps. Message 2 attaches the keyboard view as a
 * separate window at the bottom of the screen, creating the window manager and layout parameters
 * on first use. Message 1 scrolls the activity's decor view up by arg1 pixels so the field stays
 * above the keyboard.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.mivaro.mobile.paysdk.pay.common.utils.SafeHandler;

final class PopWindowHandler extends SafeHandler {

    final KeyboardPopWindow popup;

    PopWindowHandler(KeyboardPopWindow popup, Activity activity) {
        super(activity);
        this.popup = popup;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

            case 2:
                try {
                    // When auto show has been turned off, nothing is added, although showFor has
                    // already marked the popup as added.
                    if (this.popup.autoShow) {
                        this.popup.keyboardView.setVisibility(View.VISIBLE);
                        this.ensureWindowManager(popup);
                        this.ensureLayoutParams(popup);
                        this.popup.keyboardWindowManager.addView(this.popup.keyboardView, this.popup.layoutParams);
                    }
                } catch (Exception e) {

                }
                break;

            case 1:
                ((Activity) this.popup.context).getWindow().getDecorView().scrollTo(0, msg.arg1);
                break;
        }
    }

    private void ensureLayoutParams(KeyboardPopWindow window) {
        if(window.layoutParams==null){
            window.layoutParams= new LayoutParams();
            window.layoutParams.format = PixelFormat.RGBA_8888;
            // Touches outside the keyboard window pass to the windows behind it, so the page stays
            // usable.
            window.layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL;
            window.layoutParams.gravity = Gravity.BOTTOM;
            window.layoutParams.width = LayoutParams.MATCH_PARENT;
            window.layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
    }

    private void ensureWindowManager(KeyboardPopWindow window) {
        if(window.keyboardWindowManager==null){
            // Uses the context passed to KeyboardPopWindow, not the application context, to get
            // the window service.
            window.keyboardWindowManager= (WindowManager)this.popup.context.getSystemService(Context.WINDOW_SERVICE);
        }
    }

}
