/*
 * Closes the hint dialog, then pops the activity's fragment back stack to return to the previous
 * fragment. popBackStack runs asynchronously and does nothing on an empty stack.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.view.View;

import com.mivaro.mobile.faceid.View.MyHintDialog;

final class PopBackStackClickListener implements View.OnClickListener {
    final AdvancedAuthActivity activity;

    PopBackStackClickListener(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override
    public final void onClick(View view) {
        MyHintDialog.dismissDialog();
        this.activity.getFragmentManager().popBackStack();
    }
}
