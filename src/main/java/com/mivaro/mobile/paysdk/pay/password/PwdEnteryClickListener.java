/*
 * On a tap, builds the password set fragment with the entry fragment's arguments so "findType"
 * carries over. It then replaces the entry screen with the set fragment, tagged by class name so
 * onKeyDown can find it.
 */
package com.mivaro.mobile.paysdk.pay.password;

import android.view.View;

final class PwdEnteryClickListener implements View.OnClickListener {
    final MobilePayPwdEnteryFragment fragment;

    PwdEnteryClickListener(MobilePayPwdEnteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MobilePayPwdSetFragment setFragment = new MobilePayPwdSetFragment();
        setFragment.setArguments(fragment.getArguments());
        ((MobilePayPwdActivity) fragment.getActivity()).replaceFragment(setFragment, MobilePayPwdSetFragment.class.getSimpleName(), true);
    }
}
