/*
 * Opens a hint dialog with the hotline number and "取消"/"呼叫" buttons. Only "呼叫" gets a listener,
 * CallConfirmListener, which reaches this fragment's activity through this object.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.view.View;

import com.mivaro.mobile.faceid.View.MyHintDialog;

final class HotlineClickListener implements View.OnClickListener {
    
    HotlineClickListener(AdvancedAuthThirdFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        MyHintDialog.showWithButtons("555-0100", "取消", "呼叫", null, new CallConfirmListener(this), fragment.getFragmentManager(), null);
    }
    
    final AdvancedAuthThirdFragment fragment;
}
