/*
 * Animator callback that writes each animated value into its dot's slot in the ThreeDotsDrawable's
 * alphas array and then requests a redraw.
 */
package com.mivaro.mobile.paysdk.kernel.view.loading.indicator;

import android.animation.ValueAnimator;

/**
 * 透明度
 */
final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ThreeDotsDrawable drawable;
    /**
     * 圆点
     */
    final int index;

    /**
     * 构造方法
     * @param drawable 动画对象
     * @param index 标识
     */
    AlphaUpdateListener(ThreeDotsDrawable drawable, int index) {
        this.drawable = drawable;
        this.index = index;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an int-valued animator, and index must be 0 to 2 to fit alphas.
        this.drawable.alphas[this.index] = (Integer) animation.getAnimatedValue();
        this.drawable.invalidateSelf();
    }
    
}
