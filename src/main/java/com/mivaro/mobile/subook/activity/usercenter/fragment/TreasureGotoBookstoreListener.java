package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.view.View;

import com.mivaro.mobile.subook.activity.usercenter.MyGiftActivity;

/**
 * "Go to the bookstore" under an empty treasure-box tab: closes the gift screen with result 3, which
 * sends the caller to the bookstore.
 */
final class TreasureGotoBookstoreListener implements View.OnClickListener {
    final TreasureBoxFragment fragment;

    TreasureGotoBookstoreListener(TreasureBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ((MyGiftActivity) fragment.getActivity()).returnToCaller();
    }
}
