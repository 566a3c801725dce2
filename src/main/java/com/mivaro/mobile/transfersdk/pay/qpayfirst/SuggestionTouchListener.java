/*
 * Drives the bank list from the letter index. Each touched letter is shown in the footer, and the
 * list scrolls to the matching bank. An empty letter or a lifted finger posts message code 5 with
 * a 500 ms delay, which BankListHandler uses to hide the footer.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.view.OnLetterTouchListener;

final class SuggestionTouchListener implements OnLetterTouchListener {
    final BankListFragment fragment;

    SuggestionTouchListener(BankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLetterTouched(String text, MotionEvent event) {
        if (TextUtils.isEmpty(text)) {
            this.fragment.handler.sendEmptyMessageDelayed(5, 500);
            return;
        }
        this.fragment.footerView.setText(text);
        // The first allowed name jumps to the top, even when indexOfBankName finds no match.
        if (text.equals(this.fragment.allowedBankNames[0])) {
            this.fragment.bankListView
                    .setSelection(0);
        }
        // A result of -1 means no bank matched, and the list then keeps its position.
        int position = BankListFragment.indexOfBankName(this.fragment, text);
        this.fragment.footerView.setVisibility(View.VISIBLE);
        if (position != -1) {
            this.fragment.bankListView
                    .setSelection(position);
        }
        // Action 0 is ACTION_DOWN and keeps the footer visible. Action 1 is ACTION_UP and
        // schedules the hide. Other actions, such as moves, do neither.
        if (event.getAction() == 0) {
            return;
        }
        if (event.getAction() == 1) {
            this.fragment.handler.sendEmptyMessageDelayed(5, 500);
        }
    }
}
