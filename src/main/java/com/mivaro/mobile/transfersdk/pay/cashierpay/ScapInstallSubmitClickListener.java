/*
 * Submit handler for ScapInstallFragment: it shows a checking tip, then sends a type 1011 request
 * built by buildCheckParams. The response is parsed as ScapCheckResponse and handed to the
 * fragment's netCallback.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.scap.ScapCheckResponse;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

final class ScapInstallSubmitClickListener implements android.view.View.OnClickListener {

    final ScapInstallFragment fragment;
    
     ScapInstallSubmitClickListener(ScapInstallFragment scapinstallfragment) {
         super();
         fragment = scapinstallfragment;
     }

    

    @Override
    public final void onClick(View view) {
        // The tip is shown before the request is sent, so it covers the whole wait.
        TipManager.getInstance().show(fragment.getActivity(), ResourceUtils.getString(StringRes.checkingTip));
        fragment.checkRequest.sendRequest(fragment.buildCheckParams(), 1011, fragment.netCallback, ScapCheckResponse.class);
    }
}
