/*
 * Copies the occupation chosen in the popup into the fragment's params and occupation label. The
 * label change fires the shared text watcher, which re-checks whether submit can be enabled.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import com.mivaro.mobile.rechargepaysdk.pay.common.view.OptionSelectListener;

final class OccupationPickListener implements OptionSelectListener {
    final EppSetPasswordFragment owner;

    OccupationPickListener(EppSetPasswordFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onSelected(String occupation) {
        owner.params.put("occupation", occupation);
        owner.occupationText.setText(occupation);
    }
}
