/*
 * On click, reads the card number again without spaces, shows the loading overlay, hides the soft
 * keyboard and asks verifyRequest to validate the number together with payOrderId. The reply goes
 * to whichever callback verifyRequest holds.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.util.KeyboardUtil;
import com.mivaro.mobile.paysdk.kernel.util.ResourceUtils;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;

final class QuickCardSubmitClickListener implements View.OnClickListener {
    final QuickCardFragment fragment;

    QuickCardSubmitClickListener(QuickCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Recomputed here, so the value sent matches the field at click time even if no text
        // change has run.
        fragment.pendingText = fragment.cardNoEdit.getText().toString().trim().replaceAll(" ", "");
        // The overlay stays up until a result callback dismisses it.
        LoadingOverlay.getInstance().show(fragment.getActivity(), ResourceUtils.getString(StringRes.loading_message));
        KeyboardUtil.hideKeyboard(fragment.getActivity());
        fragment.verifyRequest.validateQuickCard(fragment.pendingText, fragment.payOrderId);
    }
}
