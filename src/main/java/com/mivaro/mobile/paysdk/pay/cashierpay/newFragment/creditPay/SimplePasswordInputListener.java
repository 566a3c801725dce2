/*
 * Value listener on CreditSimpleFragment's password input. With no network, it only toasts an
 * error and leaves the screen unlocked. Otherwise it locks the title bar, marks the fragment busy
 * and hands the password to resultHandler.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.OnValueChangedListener;

final class SimplePasswordInputListener
    implements OnValueChangedListener
{

    @Override
    public final void onValueChanged(String password)
    {
        if(!PayCommonUtils.isNetworkAvailable())
        {
            ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.networkErrorTip));
        } else
        {
            fragment.titleBar.setButtonsClickable(false);
            CreditSimpleFragment.markBusy(fragment);
            // The message is posted with what 0 and a 200 ms delay; SimpleFragmentPayHandler
            // ignores what and reads the password from obj.
            fragment.resultHandler.sendMessageDelayed(fragment.resultHandler.obtainMessage(0, password), 200L);
        }
    }

    final CreditSimpleFragment fragment;

    SimplePasswordInputListener(CreditSimpleFragment creditSimpleFragment)
    {
        fragment = creditSimpleFragment;
    }
}
