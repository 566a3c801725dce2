/*
 * Submits the set-password form. An invalid password gets one of two toasts, and the field is
 * cleared and refocused. A valid one brings up a loading overlay; payPwd and the trimmed street
 * address are added to the fragment's params, and completeUserInfo is called. Its result goes to
 * the callback the fragment registered.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.StringUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;

final class SetPasswordSubmitListener implements View.OnClickListener {
    final EppSetPasswordFragment owner;

    SetPasswordSubmitListener(EppSetPasswordFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        String pwd = owner.passwordEdit.getText().toString();
        // Validation uses the untrimmed text, exactly as typed.
        if (!StringUtils.isValidPassword(pwd)) {
            // Chinese characters or disallowed characters get the invalid-symbol message. Any
            // other failure gets the message describing the required length and character mix.
            if (StringUtils.containsChinese(pwd) || !StringUtils.isValidPasswordChars(pwd)) {
                ToastUtils.showToast("存在不合法的符号，请重新设置");
            } else {
                ToastUtils.showToast("密码为6-20个字符，由大小写字母，数字和符号两种及以上组成");
            }
            owner.passwordEdit.getText().clear();
            // Clearing disables submit through the watcher, and refocusing puts the user back in
            // the field.
            owner.passwordEdit.requestFocus();
            return;
        }

        // With no arguments, the method returns before the overlay is shown or any request is
        // made.
        if (owner.arguments == null) {
            return;
        }
        String password = owner.passwordEdit.getText().toString().trim();
        TipOverlay.getInstance().show(owner.getActivity(), ResourceUtils.getString(StringRes.submit_loading));
        owner.params.put("payPwd", password);
        owner.params.put("address", owner.addressEdit.getText().toString().trim());
        owner.presenter.completeUserInfo(owner.params);
    }
}
