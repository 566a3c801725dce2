/*
 * Default left-button handler that MyHintDialog installs when no left listener was supplied; it
 * only closes the current dialog.
 */
package com.mivaro.mobile.faceid.View;

import android.view.View;

final class DismissLeftListener implements View.OnClickListener {
    final MyHintDialog dialog;

    DismissLeftListener(MyHintDialog dialog){
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        MyHintDialog.dismissDialog();
    }
}
