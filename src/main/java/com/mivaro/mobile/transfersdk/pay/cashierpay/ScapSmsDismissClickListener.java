/*
 * Cancel handler for ScapSmsActivity's exit dialog; it only closes the custom dialog, and the user
 * stays on the SMS screen.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

final class ScapSmsDismissClickListener implements android.view.View.OnClickListener {

   final ScapSmsActivity activity;

      ScapSmsDismissClickListener(ScapSmsActivity scapsmsactivity) {
          super();
          activity = scapsmsactivity;
      }
      
      @Override
      public final void onClick(View view) {
          CustomDialog.dismissDialog();
      }
}
