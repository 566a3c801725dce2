/*
 * Opens the password retrieval screen when the retrieve link is tapped. A RetrievePwdSetFragment
 * receives the set fragment's arguments and replaces it through replaceFragmentSilently. The link
 * has this listener only when debug is enabled and findType is "PayPwd".
 */
package com.mivaro.mobile.paysdk.pay.password;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd.RetrievePwdSetFragment;

final class PwdSetRetrieveListener implements View.OnClickListener {
    final MobilePayPwdSetFragment fragment;

    PwdSetRetrieveListener(MobilePayPwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        RetrievePwdSetFragment retrieveFragment = new RetrievePwdSetFragment();
        retrieveFragment.setArguments(fragment.getArguments());
        ((BaseActivity) fragment.getActivity()).replaceFragmentSilently(retrieveFragment);
    }
}
