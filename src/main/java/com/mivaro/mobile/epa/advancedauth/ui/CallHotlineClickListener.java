/*
 * Click handler that opens a hint dialog showing the hotline number with cancel and call labels.
 * It passes a DialCallClickListener that wraps this listener, so the dial step can reach the
 * fragment.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.view.View;

import com.mivaro.mobile.faceid.View.MyHintDialog;

final class CallHotlineClickListener implements View.OnClickListener {
    final AdvancedAuthSecondFragment fragment;

    CallHotlineClickListener(AdvancedAuthSecondFragment advancedAuthSecondFragment) {
        this.fragment = advancedAuthSecondFragment;
    }

    @Override
    public final void onClick(View v) {
        MyHintDialog.showWithButtons("555-0100", "取消", "呼叫", null, new DialCallClickListener(this), this.fragment.getFragmentManager(), null);
    }
}
