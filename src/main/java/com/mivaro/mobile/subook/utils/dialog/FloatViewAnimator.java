/*
 * Slides a view in over an activity's decor view, pinned to the bottom at full width, and slides
 * it out again. This object listens to both animations: the view is disabled while either runs,
 * enabled after showing, and detached after hiding.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout.LayoutParams;

import com.mivaro.mobile.subook.R;

public final class FloatViewAnimator implements Animation.AnimationListener {
    private Activity activity;
    private Animation showAnimation, hideAnimation;
    private View contentView;

    public FloatViewAnimator(Activity activity) {
        this.activity = activity;
        showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.float_up);
        hideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.float_down);
        showAnimation.setAnimationListener(this);
        hideAnimation.setAnimationListener(this);
    }

    public void hide() {
        // Does nothing before show(), since no view is set yet.
        if (contentView != null) {
            contentView.startAnimation(hideAnimation);
        }
    }

    public void show(View view) {
        contentView = view;
        ViewGroup top = (ViewGroup) activity.getWindow().getDecorView();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Detaches the view first, so calling show() again with the same view does not add it
        // twice.
        top.removeView(contentView);
        top.addView(contentView, params);
        contentView.startAnimation(showAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Keeps the view from taking clicks mid-slide.
        contentView.setEnabled(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The end of the hide animation removes the view from the decor, so the next show() must
        // add it again.
        if (animation == showAnimation) {
            contentView.setEnabled(true);
        } else {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(contentView);
        }
    }
}
