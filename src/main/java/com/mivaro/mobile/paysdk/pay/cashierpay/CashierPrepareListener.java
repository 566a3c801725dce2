/*
 * Kernel callback for cashier pre-initialisation that turns a page result code into the next step.
 * If the kernel session is not active it only starts the session. Otherwise SUCCESS continues with
 * the activity's initPayment, while FAILURE, CANCEL and NEED_LOGON abort the pay session with
 * RETRY, CLOSE or LOGIN_REQUIRED respectively.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import com.mivaro.mobile.paysdk.kernel.KernelCallback;
import com.mivaro.mobile.paysdk.kernel.KernelSession;
import com.mivaro.mobile.paysdk.kernel.config.PageCode;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

/**
 * 预初始化收银台回调监听
 */
final class CashierPrepareListener implements KernelCallback {

    final CashierPrepareActivity activity;

    CashierPrepareListener(CashierPrepareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction(int code) {
        // The code is not examined on this branch, so a result delivered while the session is
        // inactive only starts the session.
        if (!KernelSession.getInstance().isActive()) {
            KernelSession.getInstance().start();
        } else {
            switch (code) {
                case PageCode.SUCCESS:
                    activity.initPayment();
                    break;
                case PageCode.FAILURE:
                    PayFlowHelper.abortPaySession(CashierStep.RETRY);
                    break;
                case PageCode.CANCEL:
                    PayFlowHelper.abortPaySession(CashierStep.CLOSE);
                    break;
                case PageCode.NEED_LOGON:
                    PayFlowHelper.abortPaySession(CashierStep.LOGIN_REQUIRED);
                    break;
                // Any other code is ignored and leaves the session as it is.
                default:
                    break;
            }
        }
    }

}
