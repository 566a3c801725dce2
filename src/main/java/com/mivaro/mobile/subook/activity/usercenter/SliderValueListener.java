/*
 * Stores the token produced by the slider verification view in the login activity's
 * slideVerifyToken, overwriting any earlier token.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import com.mivaro.mobile.components.view.sliderbutton.ResultListener;

final class SliderValueListener implements ResultListener {
    final LoginActivity activity;

    SliderValueListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onResult(String str) {
        this.activity.slideVerifyToken = str;
    }
}
