/*
 * Applies a hot-words refresh on the handler's thread after HotWordsLoader posts its ApiResponse,
 * and does nothing once the fragment is destroyed.
 */
package com.mivaro.mobile.subook.activity.bookstore.search;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.util.List;

final class HotWordsHandler extends Handler {

    final HotWordsFragment fragment;

    HotWordsHandler(HotWordsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        ApiResponse response = (ApiResponse) msg.obj;
        if(!fragment.isDestroyed()) {
            // loading is cleared before the response is checked, so the change button works again
            // even after an error.
            fragment.loading = false;
            if (response != null) {
                if (response.getResult() == 0) {
                    // The list is emptied in place rather than replaced, so hotWords stays the
                    // same object the fragment indexes on tag clicks. The payload must be a List
                    // of Strings.
                    fragment.hotWords.removeAll(fragment.hotWords);
                    fragment.hotWords.clear();
                    fragment.hotWords.addAll((List<String>) response.getPayload());
                    fragment.hotWordsTagView.fillTags(fragment.hotWords, fragment);
                } else {
                    ToastUtil.showToastText(response.getMessage());
                }
            } else {
                // A null response means the request threw or returned nothing, and it is shown as
                // a network error toast.
                ToastUtil.showToastRes(R.string.networkerror);
            }
        }
    }
}
