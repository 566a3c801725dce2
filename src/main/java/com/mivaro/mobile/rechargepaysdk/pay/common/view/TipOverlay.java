/*
 * Singleton tip overlay. Each show inflates a fresh tip view and wraps it in a full-size
 * LinearLayout with a tinted background. It adds that container to the view with IdRes.tip_parent
 * in the given activity. The showing flag acts as a lock: while it is true, neither the back key
 * nor a tap on the overlay dismisses the tip. Only dismiss clears the flag, and it also drops the
 * view references.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.rechargepaysdk.pay.ColorRes;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;

/** 提示窗口 */
public final class TipOverlay {

    private LinearLayout container;

    private View tipView;

    private TextView messageView;

    private ViewGroup parent;

    private static TipOverlay instance;

    /**
     * The flag is package-visible so TipOverlayClickListener can read it; show sets it and only
     * dismiss clears it.
     */
    boolean showing = false;

    /** 显示提示信息 */
    public final void show(Activity activity, String message) {
        tipView = activity.getLayoutInflater().inflate(LayoutRes.tip_overlay,
                null);
        messageView = (TextView) tipView
                .findViewById(IdRes.tip_message);
        parent = (ViewGroup) activity.getWindow().findViewById(IdRes.tip_parent);
        showing = true;
        container = new LinearLayout(activity);
        // A null or empty message keeps whatever text the tip layout already defines.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(layoutParams);
        container.setBackgroundColor(ResourceUtils.getColor(ColorRes.tip_background));

        LinearLayout.LayoutParams contentLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.CENTER;
        // These margins are in pixels: 20 on the left and right, none above or below.
        contentLayoutParams.setMargins(20, 0, 20, 0);

        container.addView(tipView, contentLayoutParams);
        if (parent != null) {
            parent.addView(container, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            ));
        }
        container.setOnClickListener(new TipOverlayClickListener(this));
    }

    /** 获取实例 */
    public synchronized static TipOverlay getInstance() {
        if (instance == null) {
            instance = new TipOverlay();
        }
        return instance;
    }

    private TipOverlay() {
        super();
    }

    /**
     * 返回键处理，未处于显示锁定状态时关闭提示窗口
     */
    public final boolean onKeyDown(int keyCode) {
        // Returns false for a back key that is either held by the lock or closes the tip. Returns
        // true when there is nothing to close or the key is not back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showing) {
                return false;
            }
            if (parent != null && tipView != null && container != null) {
                this.dismiss();
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /** 关闭 */
    public final void dismiss() {
        // Clearing the references after removal means a second call, or a later back key, finds
        // nothing to remove.
        if (parent != null && container != null) {
            parent.removeView(container);
        }
        showing = false;
        tipView = null;
        parent = null;
        container = null;
    }

}
