/*
 * Declares a DialogFragment that also implements View.OnClickListener; its click handler takes no
 * action.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.support.v4.app.DialogFragment;
import android.view.View;

public class VoiceSettingDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

}
