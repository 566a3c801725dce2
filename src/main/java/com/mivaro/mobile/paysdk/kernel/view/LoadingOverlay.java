/*
 * Shared loading mask for an activity. show inflates the loading layout, wraps it in a full-size
 * LinearLayout coloured with the mask colour, and adds that to the view with id sdk_root_layout in
 * the activity's window. dismiss detaches the container and clears the stored references. One
 * lazily created instance holds the current view, container and parent, so each show replaces the
 * previous overlay. The showing flag is set by show, cleared by dismiss, and read by handleBackKey
 * and by the mask's click listener.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.ColorConstants;
import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.util.ResourceUtils;

/**
 * 加载页面图层(loading)
 */
public final class LoadingOverlay {

    /**
     * 实例
     */
    private static LoadingOverlay instance;
    /**
     * view容器
     */
    private LinearLayout container;
    /**
     * 是否show
     */
    boolean showing = false;
    /**
     * View
     */
	private View view;
    /**
     * TextView
     */
    private TextView messageView;
    /**
     * 父view容器
     */
    private ViewGroup parent;
    /**
     * 构造方法
     */
    private LoadingOverlay() {

	}
    /**
     * 获取实例
     * @return LoadingOverlay
     */
    public static synchronized LoadingOverlay getInstance() {
		// Creation happens under the class lock, so concurrent first calls share one instance.
		if (instance == null) {
		    instance = new LoadingOverlay();
		}
		return instance;
	}
    /**
     * 创建
     * @param activity 当前activity
     * @param message 内容
     */
    public void show(Activity activity, String message) {
        // Each call inflates a new view and replaces the stored references, so any container from
        // an earlier show is removed first.
        dismiss();
        final LayoutInflater inflater = activity.getLayoutInflater();
        this.view = inflater.inflate(
                LayoutRes.sdk_loading_view, null);
        this.messageView = (TextView) this.view.findViewById(IdRes.sdk_loading_text);
        this.parent = (ViewGroup) activity.getWindow().findViewById(
                IdRes.sdk_root_layout);
        // showing becomes true before the overlay is attached, and it stays true even if no parent
        // is found.
        showing = true;
        container = new LinearLayout(activity);
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            this.messageView.setText(message);
        }
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(containerParams);
        container.setBackgroundColor(ResourceUtils
                .getColor(ColorConstants.sdk_loading_mask));
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        viewParams.gravity = Gravity.CENTER;
        // These margins are in pixels, keeping 20 px clear on each side of the loading view.
        viewParams.setMargins(20, 0, 20, 0);
        container.addView(view, viewParams);
        // If the window has no view with that id, the container is built but never attached, so
        // nothing appears.
        if (this.parent != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            this.parent.addView(container, params);
        }
        // Setting a click listener makes the container clickable, so it takes touches instead of
        // the views behind it.
        container.setOnClickListener(new LoadingOverlayClickListener(this));
    }
    /**
     * 返回键
     * @param keyCode {@link KeyEvent}
     * @return boolean
     */
    public boolean handleBackKey(int keyCode) {
        // Trace: a non-back key returns true. Back while showing returns false and changes
        // nothing. Back when not showing returns true if any reference is null; otherwise it
        // dismisses and returns false.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.showing) {
                if (this.parent == null || view == null
                        || this.container == null) {
                    flag = true;
                } else {
                    dismiss();
                }
            }
        } else {
            flag = true;
        }
        return flag;
    }
    /**
     * dismiss
     */
    public void dismiss() {
        // Both references are checked, so dismiss can run before any show or twice in a row.
        if (this.parent != null && this.container != null) {
            this.parent.removeView(container);
        }
        showing = false;
        this.view = null;
        this.parent = null;
        this.container = null;
    }

}
