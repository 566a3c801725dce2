/*
 * Routes the secure keyboard's action key to the same account submission that the next button
 * uses, so either path sends the entered account.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardActionListener;

/**
 * 安全键盘事件回调，触发账号校验
 */
 final class SdkLoginAccountKeyboardListener implements KeyboardActionListener {
    final SdkLoginAccountFragment fragment;
    SdkLoginAccountKeyboardListener(SdkLoginAccountFragment sdkLoginAccountFragment) {
        fragment = sdkLoginAccountFragment;
    }
    @Override
    public final void onKeyboardAction() {
        // Unlike the next button, this path does not hide the keyboard first.
        SdkLoginAccountFragment.submitAccount(fragment);
    }
}
