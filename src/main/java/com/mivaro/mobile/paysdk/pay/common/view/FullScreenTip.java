package com.mivaro.mobile.paysdk.pay.common.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

/**
 * Full-screen loading tip laid over the current page while a request runs. It takes the taps meant
 * for the page below and, unless shown cancelable, the Back key too.
 */
public final class FullScreenTip {

    private static FullScreenTip instance;
    private View tipView;
    private ViewGroup parent;
    private LinearLayout container;
    boolean showing = false;
    private boolean cancelable = false;

    private FullScreenTip() {
    }

    public static synchronized FullScreenTip getInstance() {
        if (instance == null) {
            instance = new FullScreenTip();
        }
        return instance;
    }

    public void show(Activity activity) {
        showWithMessage(activity, null);
    }

    /**
     * An empty message keeps the text of the layout.
     */
    public void showWithMessage(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A tip still on screen is taken down first, so only one is ever attached.
        dismiss();
        tipView = activity.getLayoutInflater().inflate(LayoutIds.full_screen_tip, null);
        TextView messageView = (TextView) tipView.findViewById(IdRes.tip_message);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        parent = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        container = new LinearLayout(activity);
        container.setGravity(Gravity.CENTER);
        container.setBackgroundColor(ResourceHelper.getColorById(ColorRes.tip_mask));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        param.setMargins(20, 0, 20, 0);
        container.addView(tipView, param);
        // Swallows taps so that the page below cannot be used while the tip shows.
        container.setClickable(true);
        if (parent != null) {
            parent.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        cancelable = false;
        showing = true;
    }

    /**
     * Like showWithMessage, but Back takes the tip down.
     */
    public void showCancelable(Activity activity, String message) {
        showWithMessage(activity, message);
        cancelable = true;
    }

    /**
     * @return false when the tip keeps the key (Back while it shows), true to pass the key on
     */
    public boolean handleKey(int keyCode) {
        if (KeyEvent.KEYCODE_BACK == keyCode && showing) {
            if (cancelable) {
                dismiss();
            }
            return false;
        }
        return true;
    }

    public void dismiss() {
        if (parent != null && container != null) {
            parent.removeView(container);
        }
        showing = false;
        cancelable = false;
        tipView = null;
        parent = null;
        container = null;
    }
}
