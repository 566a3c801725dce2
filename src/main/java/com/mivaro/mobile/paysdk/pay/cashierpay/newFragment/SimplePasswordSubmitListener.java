/*
 * Listener called with the password value from NewSimpleFragment's input. With no network, it only
 * shows an error toast. Otherwise it locks the title bar, marks the fragment busy and posts the
 * password to the fragment's handler.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.OnValueChangedListener;

final class SimplePasswordSubmitListener
    implements OnValueChangedListener
{

    SimplePasswordSubmitListener(NewSimpleFragment newSimpleFragment)
    {
        fragment = newSimpleFragment;
    }

    @Override
    public final void onValueChanged(String password)
    {
        // Offline, nothing is locked, so the user can enter the password again once the network is
        // back.
        if(!PayCommonUtils.isNetworkAvailable())
        {
            ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.networkErrorTip));
        } else
        {
            fragment.titleBar.setButtonsClickable(false);
            NewSimpleFragment.markBusy(fragment);
            // The password travels as message.obj with what 0, and it is delivered about 200 ms
            // later on the handler's thread.
            fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(0, password), 200L);
        }
    }

    final NewSimpleFragment fragment;
}
