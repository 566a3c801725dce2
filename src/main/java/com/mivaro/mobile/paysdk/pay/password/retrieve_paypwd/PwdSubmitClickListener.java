/*
 * Validates the new password when submit is clicked. A valid password shows the loading overlay
 * and sends the reset request. An invalid one shows a toast, chosen by which rule the password
 * fails.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.utils.PwdRuleUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

import java.util.regex.Pattern;

final class PwdSubmitClickListener implements View.OnClickListener {
    final RetrievePwdSetFragment fragment;

    PwdSubmitClickListener(RetrievePwdSetFragment retrievePwdSetFragment) {
        fragment = retrievePwdSetFragment;
    }

    @Override
    public final void onClick(View view) {
        // The text is read once here for validation. The lines below read the field again when
        // they send it or pick the error.
        String pwd = fragment.pwdEditText.getText().toString();
        boolean valid;
        // Rejects passwords made only of special characters, only of digits or only of letters
        if(!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwd) && pwd.length() >= 6 && pwd.length() <= 20 && !PwdRuleUtils.isSimplePassword(pwd) && pwd.equals(pwd)
                && PwdRuleUtils.containsSpecialChars(pwd)
                && !Pattern.compile("[\u2022~!@#$%\\^\\&*()=\\-_+\\[\\]{}|;:,.<>? \\\\/]{6,20}").matcher(pwd).matches()
                && !PwdRuleUtils.isAllDigits(pwd)
                && !Pattern.compile("[a-zA-Z]{6,20}").matcher(pwd).matches())
            valid = true;
        else
            valid = false;
        if(valid) {
            // PwdSetCallback dismisses this same FullScreenTip singleton when a result arrives.
            FullScreenTip.getInstance().showWithMessage(fragment.getActivity(), ResourceHelper.getStringById(PayStringRes.loading));
            // The password is passed together with the fixed argument "2".
            fragment.presenter.resetPwd(fragment.pwdEditText.getText().toString(), "2");
        } else
        if(PwdRuleUtils.isSimplePassword(fragment.pwdEditText.getText().toString()) || !PwdRuleUtils.containsSpecialChars(fragment.pwdEditText.getText().toString()))
            ToastUtils.showToast(PayStringRes.pwd_format_error);
        else
            ToastUtils.showToast(PayStringRes.pwd_rule_error);
    }
}
