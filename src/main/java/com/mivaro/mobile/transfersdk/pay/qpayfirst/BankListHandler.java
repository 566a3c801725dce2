/*
 * Carries out the delayed hide of the letter-index bubble. On message code 5 it resets the index
 * background colour and hides the footer text. SuggestionTouchListener posts that code 500 ms
 * after a release or an empty letter.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivaro.mobile.transfersdk.pay.ColorIds;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;

/**
 * 隐藏字母提示浮窗
 *
 */
final class BankListHandler extends Handler {
    final BankListFragment fragment;

    BankListHandler(BankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The getActivity check skips the view updates once the fragment is detached, since the
        // message may arrive late.
        if (msg.what == 5 && this.fragment.getActivity() != null) {
            this.fragment.letterIndexView
                    .setBackgroundColor(ResourceUtils.getColor(ColorIds.letterIndexBackground));
            this.fragment.footerView.setVisibility(View.GONE);
        }
    }
}
