/*
 * Default right-button handler that MyHintDialog installs when no right listener was supplied; it
 * only closes the current dialog.
 */
package com.mivaro.mobile.faceid.View;

import android.view.View;

final class DismissRightListener implements View.OnClickListener {
    final MyHintDialog dialog;

    DismissRightListener(MyHintDialog dialog){
        this.dialog = dialog;
    }

    public final void onClick(View v) {

        MyHintDialog.dismissDialog();
    }
}
