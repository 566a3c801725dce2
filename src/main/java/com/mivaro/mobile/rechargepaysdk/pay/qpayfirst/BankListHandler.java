/*
 * Handler bound to BankListFragment that clears the letter index effect: message 5 resets the
 * index background colour and hides the title view.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.ColorRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;

final class BankListHandler extends Handler {

    final BankListFragment fragment;
    BankListHandler(BankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages with any other code are ignored, as are messages arriving after the fragment
        // has left its activity.
        if (msg.what == 5 && fragment.getActivity() != null) {// 延迟提示字母效果消失
            fragment.letterIndex.setBackgroundColor(ResourceUtils.getColor
                    (ColorRes.letter_index_background));
            fragment.titleView.setVisibility(View.GONE);
        }
    }
}
