/*
 * Three-dot loading indicator. Three 600 ms animators repeat forever, one per dot, and feed alpha
 * values into alphas through AlphaUpdateListener. drawCircles paints three equal circles, spaced
 * by gap across the bounds, using those alphas.
 */
package com.mivaro.mobile.paysdk.kernel.view.loading.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;

import java.util.ArrayList;

/**
 * 三个点的绘制
 */
public final class ThreeDotsDrawable extends LoadingDrawable implements Animatable {
    /**
     * 圆点间隔
     */
    float gap;
    /**
     * 透明度
     */
    int[] alphas = new int[]{255,255,255};

    /**
     * 设置动画时间
     * @param animator ValueAnimator
     * @param index 标识
     */
    private void setupAnimator(final ValueAnimator animator, final int index) {
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new AlphaUpdateListener(this, index));
    }
    
    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<ValueAnimator>();
        // Keyframes fall at the start, halfway and the end, so full opacity passes from dot 0 to
        // dot 1 to dot 2 in each cycle while the other dots rest at 78.
        final ValueAnimator alphaAnim0 = ValueAnimator.ofInt(255, 78, 78);
        final ValueAnimator alphaAnim1 = ValueAnimator.ofInt(78, 255, 78);
        final ValueAnimator alphaAnim2 = ValueAnimator.ofInt(78, 78, 255);

        for (int i = 0; i < 3; i++) {
            if (i == 0){
                setupAnimator(alphaAnim0, i);
                animators.add(alphaAnim0);
            } else if (i == 1){
                setupAnimator(alphaAnim1, i);
                animators.add(alphaAnim1);
            }else {
                setupAnimator(alphaAnim2, i);
                animators.add(alphaAnim2);
            }
        }

        return animators;
    }

    /**
     * 圆点对象点的间隔
     * @param gap 间隔
     */
    public void setGap(float gap) {
        this.gap = gap;
    }

    @Override
    public void drawCircles(final Canvas canvas, Paint paint) {
        // Three diameters and two gaps fill the width, since 6r + 2gap = width; with width 100 and
        // gap 10, r is about 13.33.
        final float radius = (getBoundsWidth() - 2 * gap) / 6;
        // x is the first dot's centre, and centres step by 2r + gap, giving about 13.33, 50 and
        // 86.67 in that example.
        float x = getBoundsWidth() / 2 - (2 * radius + gap);
        final float y = getBoundsHeight() / 2;

        for (int i = 0; i < 3; i++) {
            // save and restore undo each translate, so every dot is placed from the same origin.
            canvas.save();
            float translateX = x + radius * 2 * i + gap * i;
            canvas.translate(translateX, y);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }
}
