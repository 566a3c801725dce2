package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import com.mivaro.mobile.rechargepaysdk.pay.common.view.TitleBarListener;

final class SimpleTitleBarListener implements TitleBarListener {
    final RechargeSimpleFragment fragment;

    SimpleTitleBarListener(RechargeSimpleFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onTitleBarClick(int id) {
        // Id 0 pops the back stack, id 1 starts password retrieval, and any
        // other id is ignored.
        switch (id) {
            case 0:
                fragment.getFragmentManager().popBackStack();
                break;
            case 1:
                RechargeSimpleFragment.clearInputAndRetrievePassword(fragment);
                break;
            default:
        }
    }
}
