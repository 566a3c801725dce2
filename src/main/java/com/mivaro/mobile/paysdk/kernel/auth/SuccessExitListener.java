package com.mivaro.mobile.paysdk.kernel.auth;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.RealNameAuthSession;
import com.mivaro.mobile.paysdk.kernel.config.PageCode;

final class SuccessExitListener implements View.OnClickListener{
    final UploadSuccessFragment fragment;

    SuccessExitListener(UploadSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Finishes the host activity, then reports CANCEL to the session. The fragment must still be
        // attached.
        fragment.getActivity().finish();
        RealNameAuthSession.getInstance().notifyResult(PageCode.CANCEL);
    }
}
