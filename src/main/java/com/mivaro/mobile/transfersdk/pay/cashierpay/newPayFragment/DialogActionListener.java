package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import com.mivaro.mobile.transfersdk.pay.common.view.TitleBarClickListener;

final class DialogActionListener implements TitleBarClickListener {

    final NewTransferSimpleFragment fragment;

    DialogActionListener(NewTransferSimpleFragment newtransfersimplefragment) {
        super();
        fragment = newtransfersimplefragment;
    }

    @Override
    public final void onTitleBarClick(int i) {
        // Index 1 runs the fragment's access$3000 step, and index 0 pops the back stack. Any other
        // index is ignored.
        switch (i) {
            case 1:
                NewTransferSimpleFragment.access$3000(fragment);
                return;

            case 0:
                fragment.getFragmentManager().popBackStack();
                return;
        }
    }
}
