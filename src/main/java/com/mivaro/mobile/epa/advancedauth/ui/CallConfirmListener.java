/*
 * Handles the confirm button of the hotline dialog by trying to place a phone call to the fixed
 * number and then closing the dialog.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mivaro.mobile.faceid.View.MyHintDialog;

final class CallConfirmListener implements View.OnClickListener {
    
    CallConfirmListener(HotlineClickListener hotlineListener) {
        this.hotlineListener = hotlineListener;
    }
    
    @Override
    public final void onClick(View v) {
        Intent toPhone = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "555-0100"));
        // The call starts only when some installed activity can handle the call intent; either way
        // the dialog is dismissed afterwards.
        if (toPhone.resolveActivity(hotlineListener.fragment.getActivity().getPackageManager()) != null) {
            hotlineListener.fragment.getActivity().startActivity(toPhone);
        }
        MyHintDialog.dismissDialog();
    }
    
    final HotlineClickListener hotlineListener;
}
