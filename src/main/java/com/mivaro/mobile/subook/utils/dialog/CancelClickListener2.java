package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {

    final PayComfirmDialog dialog;

    CancelClickListener2(PayComfirmDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Closes without notifying anyone, even if the state was already saved.
     */
    @Override
    public final void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }

}
