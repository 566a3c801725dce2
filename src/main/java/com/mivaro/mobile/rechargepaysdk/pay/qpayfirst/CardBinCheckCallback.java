/*
 * Handles the card BIN check response of the add-card page. It dismisses the loading overlay and
 * stops if the page is gone. On code 0000 it stores the card number and the check result in the
 * add-card fragment's arguments and opens QPaySignCardFragment with them. Any other code shows the
 * server message, when present, as a toast.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ActivityAliveChecker;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model.CardBinCheck;

/**
 * 银行卡BIN识别结果监听器
 * 
 * 
 */
final class CardBinCheckCallback implements ResponseCallback {
    final QPayAddCardFragment fragment;

    /**
     * 构造方法
     * 
     * @param fragment 当前addCardfragment
     */
    CardBinCheckCallback(QPayAddCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onResponse(Object object) {
        CashierBean bean = (CashierBean) object;
        // The overlay is dismissed before the liveness check, so it is removed even when the page
        // has gone away.
        TipOverlay.getInstance().dismiss();
        // 检测Activity状态
        if (ActivityAliveChecker.isActivityUnavailable(fragment.getActivity(), fragment)) {
            return;
        }
        // 请求结果处理
        if ("0000".equals(bean.getResponseCode())) {
            // 银行识别成功
            CardBinCheck cardCheckInfos = (CardBinCheck)bean.getAttachedObject();
            fragment.arguments.putString("cardNum", fragment.getCardNumber());
            fragment.arguments.putParcelable("cardBinCheck", cardCheckInfos);
            QPaySignCardFragment signCardFragment = new QPaySignCardFragment();
            // The sign-card page gets the same bundle: everything the add-card page was started
            // with, plus the two new keys.
            signCardFragment.setArguments(fragment.arguments);
            fragment.activity.addFragment(signCardFragment, QPaySignCardFragment.TAG);
        } else {
            // 银行识别失败
            if (bean.getResponseMsg() != null) {
                ToastUtils.showToast(bean.getResponseMsg());
            }
        }
    }

}
