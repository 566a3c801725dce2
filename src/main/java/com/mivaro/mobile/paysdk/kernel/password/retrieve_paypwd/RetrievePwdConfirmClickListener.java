/*
 * Checks the password typed into the fragment's passwordInput when the confirm button is clicked.
 * If the password is rejected, a toast explains why and the presenter is never called. If it is
 * accepted, the loading overlay is shown first and the text is then handed to
 * setPwdPresenter.resetPwd, so the overlay is already up while the request runs.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.util.ResourceUtils;
import com.mivaro.mobile.paysdk.kernel.util.StringValidator;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;

import java.util.regex.Pattern;

final class RetrievePwdConfirmClickListener implements View.OnClickListener {
    final RetrievePwdSetFragment fragment;

    RetrievePwdConfirmClickListener(RetrievePwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String pwd = fragment.passwordInput.getText().toString();
        String confirmPwd = fragment.passwordInput.getText().toString();
        // reject passwords made only of symbols, only of digits or only of letters
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd) || pwd.length() < 6 || pwd.length() > 20 ||
                StringValidator.hasIllegalChars(pwd) || !pwd.equals(confirmPwd) || !StringValidator.isWeakPassword(pwd)
                || Pattern.compile("[\u2022~!@#$%\\^\\&*()=\\-_+\\[\\]{}|;:,.<>? \\\\/]{6,20}").matcher(pwd).matches()
                || Pattern.compile("[0-9]{6,20}").matcher(pwd).matches()
                || Pattern.compile("[a-zA-Z]{6,20}").matcher(pwd).matches()) {
            // Picks the rejection tip by running the two StringValidator checks again on the
            // current text: with no illegal characters and isWeakPassword true the complexity tip
            // appears, otherwise the format tip. Rejections caused only by length, mismatch or the
            // single-class patterns still land in one of these two branches according to the
            // validator results.
            if (!StringValidator.hasIllegalChars(fragment.passwordInput.getText().toString()) &&
                    StringValidator.isWeakPassword(fragment.passwordInput.getText().toString())) {
                ToastUtils.showResToast(StringRes.pwdComplexityTip);
            } else {
                ToastUtils.showResToast(StringRes.pwdFormatErrorTip);
            }
        } else {
            // The overlay goes up before resetPwd is called so it already covers the screen while
            // the request is in flight.
            LoadingOverlay.getInstance().show(fragment.getActivity(), ResourceUtils.getString(StringRes.loadingText));
            // The text passed on is read again from passwordInput rather than reusing pwd.
            fragment.setPwdPresenter.resetPwd(fragment.passwordInput.getText().toString(), "2");
        }
    }
}
