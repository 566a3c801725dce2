/*
 * Click handler for the guide screen's confirm button. It reads the fragment's flags and url at
 * click time, so it sees the values the fragment loaded from the intent. While verifying it closes
 * the activity with result 2; otherwise it starts either the new or the standard real-name flow
 * through the session singleton.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.RealNameAuthSession;

final class AuthGuideClickListener implements View.OnClickListener {
    final AuthGuideFragment fragment;

    AuthGuideClickListener(AuthGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.isVerifying) {
            // 正在认证时直接返回
            fragment.getActivity().setResult(2);
            fragment.getActivity().finish();
        } else if (fragment.isNewAuth) {
            // 新认证
            RealNameAuthSession.getInstance().startNewRealAuth(fragment.getActivity(), fragment.url);
        } else {
            RealNameAuthSession.getInstance().startRealAuth(fragment.getActivity(), fragment.url);
        }
    }
}
