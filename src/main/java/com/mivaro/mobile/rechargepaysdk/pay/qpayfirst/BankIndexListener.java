/*
 * Links the letter index bar to the bank list. Each touch shows the touched letter in the
 * fragment's title view and scrolls the list to that letter's section. When the touch ends, or the
 * letter is empty, it posts message 5 to the fragment's handler after 500 ms.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.view.LetterTouchListener;

/**
 * 银行列表索引监听器
 *
 */
final class BankIndexListener implements LetterTouchListener {

    final BankListFragment bankListFragment;

    /**
     * @param bankListFragment 启动的银行列表Fragment
     */
    BankIndexListener(BankListFragment bankListFragment) {
        this.bankListFragment = bankListFragment;
    }

    @Override
    public void onLetterTouch(String letter, MotionEvent event) {
        // An empty letter returns before the title or the list is touched.
        if (TextUtils.isEmpty(letter)) {
            bankListFragment.handler.sendEmptyMessageDelayed(5, 500);
            return;
        }
        bankListFragment.titleView.setText(letter);
        // The first default name jumps straight to the top; the lookup below may still move the
        // selection again.
        if (letter.equals(bankListFragment.defaultBankNames[0])) {
            bankListFragment.bankListView.setSelection(0);
        }
        int selectPosition = BankListFragment.indexOfBankName(bankListFragment, letter);
        bankListFragment.titleView.setVisibility(View.VISIBLE);
        // indexOfBankName returns -1 when no section starts with this letter; the list is then
        // left where it is.
        if (selectPosition != -1) {
            bankListFragment.bankListView.setSelection(selectPosition);
        }
        // Only ACTION_UP schedules the delayed message; down and move events just update the title
        // and position.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // do nothing
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            bankListFragment.handler.sendEmptyMessageDelayed(5, 500);
        }
    }

}
