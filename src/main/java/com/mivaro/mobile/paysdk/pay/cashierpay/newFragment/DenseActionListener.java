/*
 * Maps title bar actions for the dense fragment: action 0 pops the back stack to return to the
 * previous page, action 1 starts the find password flow, and other actions are ignored.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import com.mivaro.mobile.paysdk.pay.common.view.OnTitleBarActionListener;

final class DenseActionListener implements OnTitleBarActionListener {
    final NewDenseFragment fragment;

    DenseActionListener(NewDenseFragment dense) {
        fragment = dense;
    }

    @Override
    public final void onAction(int actionType) {
        switch (actionType) {
            case 0:
                fragment.getFragmentManager().popBackStack();
                break;
            case 1:
                NewDenseFragment.startFindPassword(fragment);
                break;
            default:
        }
    }
}
