package com.mivaro.mobile.paysdk.pay.password;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd.RetrievePwdSetFragment;

final class PwdSetRetrieveListener implements View.OnClickListener {
    final MobilePayPwdSetFragment fragment;

    PwdSetRetrieveListener(MobilePayPwdSetFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onClick(View v) {
        RetrievePwdSetFragment fragment1 = new RetrievePwdSetFragment();
        fragment1.setArguments(fragment.getArguments());
        ((BaseActivity) fragment.getActivity()).replaceFragmentSilently(fragment1);
    }
}
