/*
 * Hides the presenter's loading view once an animation ends, with a GONE visibility that also
 * removes it from layout. Cancel, repeat and start do nothing, so a cancelled animation leaves the
 * view shown.
 */
package com.mivaro.mobile.subook.core.reader;

import android.view.View;

import com.nineoldandroids.animation.Animator;

final class AnimatorHideListener implements Animator.AnimatorListener {
    final ReaderPresenter owner;

    AnimatorHideListener(ReaderPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
