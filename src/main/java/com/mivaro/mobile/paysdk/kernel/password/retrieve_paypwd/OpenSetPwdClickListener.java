/*
 * On click, opens a RetrievePwdSetFragment in the host activity and hands it the same argument
 * bundle that the MobilePayPwdSetFragment received.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;

final class OpenSetPwdClickListener implements View.OnClickListener {
    final MobilePayPwdSetFragment fragment;

    OpenSetPwdClickListener(MobilePayPwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RetrievePwdSetFragment setPwdFragment = new RetrievePwdSetFragment();
        // Sharing the bundle passes on keys such as "idNo", which RetrievePwdSetFragment reads;
        // the host must be a BaseActivity or the cast fails.
        setPwdFragment.setArguments(fragment.getArguments());
        ((BaseActivity) fragment.getActivity()).showFragment(setPwdFragment);
    }
}
