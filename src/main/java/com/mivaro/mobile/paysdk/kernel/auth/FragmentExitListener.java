package com.mivaro.mobile.paysdk.kernel.auth;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.RealNameAuthSession;
import com.mivaro.mobile.paysdk.kernel.config.PageCode;

final class FragmentExitListener implements View.OnClickListener{
    final UploadImageFragment fragment;

    FragmentExitListener(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Finishes the host activity and then reports CANCEL. The fragment must be attached, because
        // getActivity() is used without a null check.
        fragment.getActivity().finish();
        RealNameAuthSession.getInstance().notifyResult(PageCode.CANCEL);
    }
}
