/*
 * Handles the validation-rule result of pay-password retrieval by opening RetrievePayPwdActivity.
 * When the response code is "0000", it fills an Intent with the pay order id, the card list (for
 * quick-card users only), a find type chosen by mobileFlow and the quick-card and SMS flags, and
 * starts the activity for a result. Any other code shows the server's message as a toast. If the
 * host activity is already destroyed, nothing happens.
 */
package com.mivaro.mobile.paysdk.kernel.password.find;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.password.model.FindPayPwdMethodBean;
import com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd.RetrievePayPwdActivity;
import com.mivaro.mobile.paysdk.kernel.util.ActivityUtil;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;

/**
 * 找回密码请求Callback
 *
 */
public final class RetrievePwdHandler implements ResultCallback{

    private FragmentActivity activity = null;
    /**
     * True selects the "MobilePayPwd" find type, false selects "PayPwd".
     */
    private boolean mobileFlow = false;

    private String payOrderId;
    private String[] merchantOrderIds;

    public RetrievePwdHandler(FragmentActivity activity, boolean mobileFlow, String payOrderId) {
        this.activity = activity;
        this.mobileFlow = mobileFlow;
        this.payOrderId = payOrderId;
        this.merchantOrderIds = null;
    }
    
    @Override
    public void onResult(Object obj) {
        FindPayPwdMethodBean findPayPwdMethodBean = (FindPayPwdMethodBean) obj;
        // Checked before any use of the activity, so a response that arrives after the screen is
        // gone neither starts an activity nor shows a toast.
        if (ActivityUtil.isActivityDestroyed(this.activity)) {
            return;
        }
        
        
        if ("0000".equals(findPayPwdMethodBean.getResponseCode())) {
            Intent intent = new Intent(activity, RetrievePayPwdActivity.class);
            if (TextUtils.isEmpty(String.valueOf(findPayPwdMethodBean.getIsQuickCard()))
                || TextUtils.isEmpty(String.valueOf(findPayPwdMethodBean.getIsSendSMS()))) {
                ToastUtils.showToast("服务器忙，请稍后再试");
            }
            intent.putExtra("payOrderId", payOrderId);
            // The card list is attached only when the user has a quick card and the server sent a
            // list; otherwise the extra is absent.
            if (findPayPwdMethodBean.getIsQuickCard() && null != findPayPwdMethodBean.getCardBinItemList()) {
                intent.putExtra("cardList", findPayPwdMethodBean.getCardBinItemList());
            }
            
            if (null != merchantOrderIds) {
                intent.putExtra("merchantOrderIds", merchantOrderIds);
            }
            
            // Tells the next screen which retrieval variant to run, for example mobileFlow true
            // from retrieveMobilePayPwd gives "MobilePayPwd".
            if (mobileFlow) {
                intent.putExtra("findType", "MobilePayPwd");
            } else {
                intent.putExtra("findType", "PayPwd");
            }
            
            intent.putExtra("isQuickCard", findPayPwdMethodBean.getIsQuickCard());
            intent.putExtra("isSendSMS", findPayPwdMethodBean.getIsSendSMS());
            // The host gets the outcome in onActivityResult with request code 11.
            this.activity.startActivityForResult(intent, 11);
        } else {
            // On failure the server's own message is shown, and no screen is opened.
            ToastUtils.showToast(findPayPwdMethodBean.getResponseMsg());
        }
    }
}
