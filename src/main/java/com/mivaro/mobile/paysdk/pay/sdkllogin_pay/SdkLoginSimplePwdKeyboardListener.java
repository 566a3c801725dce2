/*
 * Maps the secure keyboard's state callback to deleting the last character of the simple password
 * field, so the callback acts as a backspace for that page.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardStateListener;

/**
 * 安全键盘事件回调
 */
 final class SdkLoginSimplePwdKeyboardListener implements KeyboardStateListener {

    final SdkLoginSimplePwdFragment fragment;
    SdkLoginSimplePwdKeyboardListener(SdkLoginSimplePwdFragment loginPayPasswordFragment) {
        fragment = loginPayPasswordFragment;
    }

    @Override
    public final void onKeyboardState() {
        this.fragment.passwordInput.deleteLast();
    }
}
