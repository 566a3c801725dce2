/*
 * Title-bar listener on the pay confirmation page that ends the whole flow with PayResult.ABORT
 * when code 0 is clicked; all other codes are ignored.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;
import com.mivaro.mobile.transfersdk.pay.common.view.OnTitleBarClickListener;

final class PayBackListener implements OnTitleBarClickListener {

    final NewTransferPayFragment payFragment;

    PayBackListener(NewTransferPayFragment payFragment) {
        this.payFragment = payFragment;
    }

    @Override
    public final void onTitleBarClick(int code) {
        switch (code) {
            case 0:
                ResultNavigator.finishWithResult(PayResult.ABORT);
                break;

            default:
                break;
        }
    }
}
