package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import com.mivaro.mobile.rechargepaysdk.pay.common.view.TitleBarListener;

/**
 * Title-bar button 0 goes back one stack entry and button 1 starts password retrieval. Any other
 * id is ignored.
 */
final class DenseDialogListener implements TitleBarListener {

    final RechargeDenseFragment denseFragment;

    DenseDialogListener(RechargeDenseFragment fragment) {
        this.denseFragment = fragment;
    }

    @Override
    public final void onTitleBarClick(int viewId) {
        switch (viewId) {
            case 0:
                denseFragment.getFragmentManager().popBackStack();
                break;
            case 1:
                RechargeDenseFragment.clearInputAndRetrievePassword(denseFragment);
                break;
        }
    }

}
