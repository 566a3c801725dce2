package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import com.mivaro.mobile.transfersdk.pay.common.view.OnTitleBarClickListener;

final class DialogActionListener implements OnTitleBarClickListener {

    final NewTransferSimpleFragment fragment;

    DialogActionListener(NewTransferSimpleFragment newtransfersimplefragment) {
        super();
        fragment = newtransfersimplefragment;
    }

    @Override
    public final void onTitleBarClick(int which) {
        // Index 1 opens the forgotten-password flow, and index 0 pops the back stack. Any other
        // index is ignored.
        switch (which) {
            case 1:
                NewTransferSimpleFragment.launchPasswordHelper(fragment);
                return;

            case 0:
                fragment.getFragmentManager().popBackStack();
                return;
        }
    }
}
