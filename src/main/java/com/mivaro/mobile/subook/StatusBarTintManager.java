package com.mivaro.mobile.subook;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the status bar of a window with a translucent status bar: a view the height of the status
 * bar is laid over the top of the decor view and takes the tint.
 */
public final class StatusBarTintManager {

    private final Activity activity;
    private View tintView;

    public StatusBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setup() {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        decorView.addView(tintView);
        // the window is laid out under the translucent status bar: its content keeps below the tint
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            activity.findViewById(android.R.id.content).setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    public void setTintResource(int res) {
        tintView.setBackgroundResource(res);
    }

    public void setTintColor(int color) {
        tintView.setBackgroundColor(color);
    }

    private int getStatusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
