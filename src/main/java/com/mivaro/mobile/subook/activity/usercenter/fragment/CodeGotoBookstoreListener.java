package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.view.View;

import com.mivaro.mobile.subook.activity.usercenter.MyGiftActivity;

/**
 * "Go to the bookstore" under an empty gift-code tab: closes the gift screen with result 3, which
 * sends the caller to the bookstore.
 */
final class CodeGotoBookstoreListener implements View.OnClickListener {
    final ActivationCodeFragment fragment;

    CodeGotoBookstoreListener(ActivationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ((MyGiftActivity) fragment.getActivity()).returnToCaller();
    }
}
