/*
 * Shows a bar of up to three buttons at the bottom of an activity by adding an inflated layout
 * directly to the window's decor view, sliding it in and out with two animations. The static views
 * map records which view is attached for a tag. show writes this view into the map, and dismiss
 * clears the entry and starts the hide animation, whose end callback detaches the view. The view
 * is disabled while an animation runs and enabled again when the show animation ends.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.util.HashMap;
import java.util.Map;

public final class AttachBottomDialog implements View.OnClickListener, Animation.AnimationListener {

    private Activity activity;
    private View view;
    /**
     * Static, so it is shared across all instances and activities. The public constructor always
     * passes the same tag, so every bar uses one entry, and showing one bar replaces the view
     * recorded for another.
     */
    private static Map<String, View> views = new HashMap<String, View>();
    private Animation showAnimation;
    private Animation hideAnimation;
    private IndexSelectListener listener;
    private String tag;

    public AttachBottomDialog(Activity activity) {
        this(activity, "AttachBottomDialog");
    }

    private AttachBottomDialog(Activity activity, String tag) {
        super();

        this.activity = activity;

        // Inflated with no parent so that show can later add it to the decor view with
        // bottom-anchored layout params.
        view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_attach_bottom, (ViewGroup) null, false);

        showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.float_up);
        hideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.float_down);
        showAnimation.setAnimationListener(this);
        hideAnimation.setAnimationListener(this);

        // 防止在同一Activity中显示两个的AttachBottomDialog
        this.tag = tag;
    }

    /**
     * Maps positions 0, 1 and 2 to the left, middle and right buttons and reapplies that
     * position's margins and the book typeface on every call. Any other index throws
     * NullPointerException.
     */
    private Button getButton(int index) {
        Button button = null;
        switch (index) {
            case 0:
                button = (Button) view.findViewById(R.id.btn_attach_left);
                LayoutStatsUtils.setMarginsMixed(30, 10, 40, 40, button);
                button.setTypeface(SNApplication.getInstance().bookTypeface);
                break;
            case 1:
                button = (Button) view.findViewById(R.id.btn_attach_middle);
                LayoutStatsUtils.setMarginsMixed(10, 10, 40, 40, button);
                button.setTypeface(SNApplication.getInstance().bookTypeface);
                break;
            case 2:
                button = (Button) view.findViewById(R.id.btn_attach_right);
                LayoutStatsUtils.setMarginsMixed(10, 30, 40, 40, button);
                button.setTypeface(SNApplication.getInstance().bookTypeface);
                break;
        }

        if (null == button)
            throw new NullPointerException("index must in (0,1,2)");

        return button;
    }

    public final void show() {
        FrameLayout window = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(
                        R.dimen.bookmanager_bottomdialog_height), Gravity.BOTTOM);

        // If the tag already has a view attached, that view is swapped for this one at once with
        // no show animation. Otherwise this view is detached from any old parent and slid in.
        final View dialog = views.get(tag);
        if (null != dialog) {
            window.removeView(dialog);
            window.addView(view, params);

            views.put(tag, view);
        } else {
            // A bar still playing its hide animation is detached before being shown again.
            view.clearAnimation();
            // A View can have only one parent, so addView throws IllegalStateException if the view
            // is still attached elsewhere.
            if (null != view.getParent()) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            window.addView(view, params);

            views.put(tag, view);

            view.startAnimation(showAnimation);
        }

    }

    public final void showButton(int index, String text) {
        Button button = getButton(index);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
    }

    public final void setListener(IndexSelectListener listener) {
        this.listener = listener;
    }

    public final void setMiddleText(String text) {
        Button midButton = getButton(1);
        midButton.setText(text);
    }

    /**
     * Only the right button changes here. If showButton(2) runs after disabling,
     * setOnClickListener makes the button clickable again.
     */
    public final void setShareEnabled(boolean enabled) {
        Button shareButton = getButton(2);
        if (enabled) {
            shareButton.setBackgroundResource(R.drawable.btn_manager_share_normal);
            shareButton.setClickable(true);
        } else {
            shareButton.setBackgroundResource(R.drawable.btn_manager_share_unnormal);
            shareButton.setClickable(false);
        }

    }

    /**
     * Does nothing when the tag has no recorded view, so a second dismiss does not restart the
     * hide animation. The view stays attached until that animation ends.
     */
    public final void dismiss() {
        View dialog = views.get(tag);
        if (null != dialog) {
            views.remove(tag);
            view.startAnimation(hideAnimation);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Any animation other than showAnimation is treated as the hide animation.
        if (animation == showAnimation) {
            /* 显示动画 */
            view.setEnabled(true);
        } else {
            /* 隐藏动画， 在隐藏动画中移除视图 */
            FrameLayout parent = (FrameLayout) activity.getWindow().getDecorView();
            parent.removeView(view);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        view.setEnabled(false);
    }

    @Override
    public final void onClick(View v) {
        // Clicks are dropped when no listener is set, and an unrecognised view id reports index 0.
        if (null != listener) {
            int index = 0;
            switch (v.getId()) {
                case R.id.btn_attach_left:
                    index = 0;
                    break;
                case R.id.btn_attach_middle:
                    index = 1;
                    break;
                case R.id.btn_attach_right:
                    index = 2;
                    break;
            }

            listener.onIndexSelected(index);
        }
    }
}
