/*
 * Places a direct call to the hotline number, reaching the host activity through the fragment held
 * by the wrapped CallHotlineClickListener, and then closes the hint dialog.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mivaro.mobile.faceid.View.MyHintDialog;

final class DialCallClickListener implements View.OnClickListener {
    final CallHotlineClickListener clickListener;

    DialCallClickListener(CallHotlineClickListener callHotlineClickListener) {
        this.clickListener = callHotlineClickListener;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "555-0100"));
        // The call is started only when some app resolves ACTION_CALL, so startActivity cannot
        // throw ActivityNotFoundException. The dialog is dismissed either way.
        if (intent.resolveActivity(this.clickListener.fragment.getActivity().getPackageManager()) != null) {
            this.clickListener.fragment.getActivity().startActivity(intent);
        }
        MyHintDialog.dismissDialog();
    }
}
