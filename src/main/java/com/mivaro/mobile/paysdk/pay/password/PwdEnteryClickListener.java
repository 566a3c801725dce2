package com.mivaro.mobile.paysdk.pay.password;

import android.view.View;

final class PwdEnteryClickListener implements View.OnClickListener {
    final MobilePayPwdEnteryFragment fragment;

    PwdEnteryClickListener(MobilePayPwdEnteryFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onClick(View v) {
        MobilePayPwdSetFragment fragment1 = new MobilePayPwdSetFragment();
        fragment1.setArguments(fragment.getArguments());
        ((MobilePayPwdActivity) fragment.getActivity()).replaceFragment(fragment1, MobilePayPwdSetFragment.class.getSimpleName(), true);
    }
}
