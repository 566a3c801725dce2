/*
 * Handles the retry button of an error dialog: it closes the dialog and empties the input view it
 * was given, so the user can type again.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.view.SecurityPasswordEditText;

/**
 * 重试按钮
 */
final class RetryDialogClickListener implements View.OnClickListener {
    final SdkLoginBaseFragment fragment;
    final View targetView;
    RetryDialogClickListener(SdkLoginBaseFragment aSdkLoginBaseFragment, View targetView) {
        this.fragment = aSdkLoginBaseFragment;
        this.targetView = targetView;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.dismissDialog();
        // Both type checks run, so a view matching both types gets both steps, while a null view
        // or any other type is left untouched.
        if (targetView instanceof EditText) {
            ((EditText) targetView).setText("");
        }
        if (targetView instanceof SecurityPasswordEditText){
            ((SecurityPasswordEditText) targetView).clearDots();
        }
    }
}
