/*
 * Collects a six-digit payment password twice and submits it. A first entry made of one repeated
 * digit or a straight run such as 123456 is rejected; any other entry is kept and the page
 * switches to a confirm step. A matching second entry is encoded and sent through completeUserInfo
 * with the phone number, SMS code, order id and optional quick auth id, and the reply goes to
 * SetPasswordResponseHandler. confirmMode and errorCount hold the step state, and cancelConfirm
 * lets the host activity step back on a back press. The secure keyboard is shown on resume and
 * hidden on pause.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.PaySession;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.activation.api.ActivationApi;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.BaseFragment;
import com.mivaro.mobile.transfersdk.pay.common.utils.InputUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.MoneyFormatter;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.TransferPayNewSafeKeyboard;
import com.mivaro.mobile.transfersdk.pay.common.view.OnPasswordCompleteListener;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;
import com.mivaro.mobile.transfersdk.pay.common.view.TransferSdkSecurityEditText;
import com.mivaro.mobile.transfersdk.pay.common.view.TransferSecurityPasswordEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 两次输入支付密码
 */

public class EppSetPasswordFragment extends BaseFragment implements OnPasswordCompleteListener {
    public final static String TAG = EppSetPasswordFragment.class.getSimpleName();
    private TextView tipText;
    TransferSecurityPasswordEditText passwordEdit;
    private TextView salesText;
    private View salesPanel;
    private TransferPayNewSafeKeyboard keyboard;
    /**
     * False while the first password is typed and true during the confirm step; only
     * setConfirmStep changes it.
     */
    private boolean confirmMode;
    private String firstPassword, secondPassword;
    /**
     * Counts confirm mismatches in a row; it is reset on a match, in cancelConfirm, and when the
     * mismatch limit sends the user back to the first step.
     */
    private int errorCount = 0;
    Bundle args;
    /**
     * Request body built once in onCreateView; payPwd is added just before each submit.
     */
    private Map<String, Object> params;
    private ActivationApi passwordRequest;
    private SetPasswordResponseHandler passwordCallback;

    /**
     * 切换密码输入步骤，false 为第一次输入密码，true 为确认密码
     *
     * @param confirm 是否为确认步骤
     */
    private void setConfirmStep(boolean confirm) {
        if (confirm) {
            tipText.setText("请再输一遍你的六位数支付密码");
            FragmentActivity activity = getActivity();
            // On a BaseActivity host, the back button listener is cleared during the confirm step.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setBackButtonListener((View.OnClickListener) null);
            }
        } else {
            tipText.setText(ResourceUtils.getString(StringRes.set_password_tip));
            hideActivityBackButton();
        }
        confirmMode = confirm;
        // Every step change wipes the entered digits, so the next entry starts empty.
        passwordEdit.clearPassword();

    }

    final void hideKeyboard() {
        // Called from onPause, which runs before onDestroy sets keyboard to null.
        if (keyboard.getVisibility() == View.VISIBLE) {
            keyboard.hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutRes.fragment_set_password, container, false);
        showActivityTitle(getString(StringRes.set_password_title));
        interceptClicks(layout);
        salesPanel = layout.findViewById(ViewIds.layout_sales_desc);
        salesText = (TextView) layout.findViewById(ViewIds.tv_password_sales_desc);
        tipText = (TextView) layout.findViewById(ViewIds.tv_password_tip);
        passwordEdit = (TransferSecurityPasswordEditText) layout.findViewById(ViewIds.et_pay_password);
        // Assigned directly so that onPasswordComplete receives each completed entry.
        passwordEdit.listener = this;
        keyboard = (TransferPayNewSafeKeyboard) layout.findViewById(ViewIds.safe_keyboard);
        keyboard.setKeyboardType(3);
        keyboard.setActionListener(new PasswordKeyboardSubmitListener(this));
        keyboard.setDeleteListener(new PasswordKeyboardCloseListener(this));
        TransferSdkSecurityEditText securityEdit = (TransferSdkSecurityEditText) passwordEdit.getEditText();
        securityEdit.setKeyboard(keyboard);
        // The keyboard starts hidden here and is shown in onResume.
        securityEdit.hideKeyboard();
        // Needs tipText and passwordEdit, so it runs after they are bound.
        setConfirmStep(false);
        args = getArguments();
        params = new HashMap<>();
        params.put("phoneNo", args.getString("activateMobileNo"));
        // A missing code argument falls back to an empty string.
        params.put("smsCode", MoneyFormatter.getString(args, "code", ""));
        params.put("payOrderId", PaySession.getInstance().getPayOrderId());
        // quickAuthId is sent only when the argument is non-empty.
        if (!TextUtils.isEmpty(args.getString("quickAuthId"))) {
            params.put("quickAuthId", args.getString("quickAuthId"));
        }

        if (!TextUtils.isEmpty(args.getString("salesDesc"))) {
            salesPanel.setVisibility(View.VISIBLE);
            salesText.setText(args.getString("salesDesc"));
        } else {
            salesPanel.setVisibility(View.GONE);
        }
        passwordRequest = new ActivationApi();
        passwordCallback = new SetPasswordResponseHandler(this);
        passwordRequest.setCompleteInfoListener(passwordCallback);
        return layout;
    }

    @Override
    public final void onPasswordComplete(String payPwd) {
        if (confirmMode) {
            secondPassword = payPwd;
            if (secondPassword.equals(firstPassword)) {
                errorCount = 0;
                TipManager.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.loading));
                // Only the encoded form of the password goes into params, replacing any earlier
                // payPwd.
                params.put("payPwd", InputUtils.encodePassword(secondPassword));
                passwordRequest.completeUserInfo(params);
            } else {
                // Three mismatches in a row send the user back: errorCount goes from 0 to 1, then
                // from 1 to 2, and on the third mismatch it is reset from 2 to 0 and the first
                // step is shown again.
                if (errorCount == 2) {
                    errorCount = 0;
                    setConfirmStep(false);
                } else {
                    errorCount += 1;
                }
                ToastUtils.show(ResourceUtils.getString(StringRes.password_mismatch));
            }
            // The entry is cleared after both a match and a mismatch.
            passwordEdit.clearPassword();
            if (errorCount == 3) {
                hideKeyboard();
                InputUtils.hideSoftInput(getActivity());
            }
        } else {
            // 拒绝六位相同或连续的数字
            Pattern patter = Pattern.compile("^(?:([0-9])\\1{5})$|012345|123456|234567|345678|456789|987654|876543|765432|654321|543210");
            // matches() needs the whole entry to fit one alternative, so 111111 or 654321 is
            // refused, while 135790 passes and becomes the first password.
            Matcher matcher = patter.matcher(payPwd);
            if (matcher.matches()) {
                passwordEdit.clearPassword();
                ToastUtils.show(ResourceUtils.getString(StringRes.password_too_simple));
            } else {
                firstPassword = payPwd;
                setConfirmStep(true);
            }
        }
    }

    /**
     * Called from the activity's back handling. In the confirm step it resets the mismatch count,
     * returns to first entry and reports true so the press is consumed; otherwise it returns false
     * and the abandon dialog appears.
     */
    public final boolean cancelConfirm() {
        if (confirmMode) {
            errorCount = 0;
            setConfirmStep(false);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onResume checks for null, so a keyboard set to null here is never shown.
        keyboard = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (keyboard != null) {
            keyboard.show();
        }
    }
}
