/*
 * Handles the installment page's title bar: action 0 pops the back stack to return to the previous
 * fragment, and every other action, including 1, is ignored.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import com.mivaro.mobile.paysdk.pay.common.view.OnTitleBarActionListener;

final class InstallActionListener implements OnTitleBarActionListener {
    final NewPayInstallFragment fragment;

    InstallActionListener(NewPayInstallFragment newPayInstallFragment) {
        this.fragment = newPayInstallFragment;
    }

    @Override
    public final void onAction(int actionType) {
        switch (actionType) {
            case 0:
                fragment.getFragmentManager().popBackStack();
                break;
            default:
        }
    }
}
