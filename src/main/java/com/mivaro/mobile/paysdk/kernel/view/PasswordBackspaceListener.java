/*
 * Backspace callback that removes the last entered character from a SecurityPasswordEditText by
 * calling its deleteLast.
 */
package com.mivaro.mobile.paysdk.kernel.view;

/**
 * 密码键盘删除监听
 */
final class PasswordBackspaceListener implements OnBackspaceListener {

    /**
     * 密码键盘
     */
    final SecurityPasswordEditText editText;

    /**
     * 构造方法
     * @param editText 安全密码键盘
     */
    PasswordBackspaceListener(SecurityPasswordEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onBackspace() {
        this.editText.deleteLast();
    }

}
