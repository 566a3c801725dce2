/*
 * Click handler for the install screen's submit button. It hides the fragment's keyboard helper,
 * shows a full-screen loading tip, and sends the check request built by buildCheckParams, with the
 * fragment's scapCallback receiving the reply.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.scap.ScapCheckResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

final class ScapInstallSubmitListener implements View.OnClickListener {
    final ScapInstallFragment fragment;
    ScapInstallSubmitListener(ScapInstallFragment scapInstallFragment) {
        fragment = scapInstallFragment;
    }
    @Override
    public final void onClick(View view) {
        fragment.keyboardHelper.hide();
        FullScreenTip.getInstance().showWithMessage(fragment.getActivity(), ResourceHelper.getStringById(PayStringRes.loading_tip)   );
        // The reply is parsed as ScapCheckResponse, which is the type ScapCheckCallback casts
        // getData() to when it handles the result.
        fragment.scapCheckRequest.sendRequest(ScapInstallFragment.buildCheckParams(fragment), 0x3f3, fragment.scapCallback, ScapCheckResponse.class);
    }
}
