/*
 * Screen for choosing a payment password in two entries on a custom safe keyboard. onValueChanged
 * receives each value from the password field: in first mode it refuses simple passwords and
 * stores the rest, then switches to confirm mode. In confirm mode a match sends the MD5 of the
 * password with the phone, SMS code and order data through PhoneBindRequest, whose reply goes to
 * SetPasswordCallback. Repeated mismatches and the back key return to the first entry; the
 * keyboard is hidden on pause and shown on resume.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.activation.a.PhoneBindRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PwdRuleUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.PayNewSafeKeyboard;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.OnValueChangedListener;
import com.mivaro.mobile.paysdk.pay.common.view.SdkSecurityEditText;
import com.mivaro.mobile.paysdk.pay.common.view.SecurityPasswordEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置支付密码
 *
 */
public class EppSetPasswordFragment extends BaseFragment implements OnValueChangedListener {

    public static final String TAG = EppSetPasswordFragment.class.getSimpleName();

    SecurityPasswordEditText passwordEdit;
    private PayNewSafeKeyboard keyboard;
    private TextView salesText;
    private TextView titleText;
    Bundle arguments;

    /**
     * Request body built once in onCreateView; payPwd is added only when the two entries match.
     */
    private Map<String, Object> params;
    private PhoneBindRequest request;
    private SetPasswordCallback callback;
    private boolean confirmMode;
    private String firstPassword;
    private String secondPassword;
    private View layout;
    /**
     * Counts mismatches in confirm mode; reset on a match, on reverting and at the third miss.
     */
    private int failCount = 0;// 输入不匹配计数器

    /**
     * Also empties the field so each step starts blank; the action button is visible only while
     * confirming.
     */
    private void setConfirmMode(boolean mode) {
        if (mode) {
            titleText.setText(ResourceHelper.getStringById(PayStringRes.confirmPasswordTip));
            showActionButton();
        } else {
            titleText.setText(ResourceHelper.getStringById(PayStringRes.setPasswordTip));
            hideActionButton();
        }
        confirmMode = mode;
        passwordEdit.clearDots();
    }

    final void hideKeyboard() {
        if (keyboard.getVisibility() == View.VISIBLE) {
            keyboard.hide();
        }
    }

    @Override
    public final void onValueChanged(String value) {
        if (confirmMode) {
            secondPassword = value;
            if (secondPassword.equals(firstPassword)) {
                failCount = 0;
                FullScreenTip.getInstance().showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.loadingTip));
                // Only the MD5 digest goes into the request, never the plain entry.
                params.put("payPwd", PayCommonUtils.md5(secondPassword));
                request.completeUserInfo(params);
            } else {
                // Misses one and two raise failCount to 1 and 2; the third miss resets it and
                // drops back to the first entry, so the user must choose the password again.
                if (failCount == 2) {
                    failCount = 0;
                    setConfirmMode(false);
                } else {
                    failCount++;
                }
                ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.passwordMismatchTip));
            }
            // The field is cleared after every confirm attempt, matched or not.
            passwordEdit.clearDots();
            if (failCount == 3) {
                hideKeyboard();
                PayCommonUtils.hideKeyboard(getActivity());
            }
        } else {
            // A simple password is cleared and refused without leaving first mode.
            if (PwdRuleUtils.isSimplePassword(value)) {
                passwordEdit.clearDots();
                ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.simplePasswordTip));
            } else {
                firstPassword = value;
                setConfirmMode(true);
            }
        }
    }


    /**
     * Returns true when it consumed a back press by leaving confirm mode, so the activity shows no
     * leave dialog; returns false in first mode.
     */
    public final boolean revertToFirstStep() {
        if (confirmMode) {
            failCount = 0;
            setConfirmMode(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragmentSetPassword, container, false);
        setTitleText(getString(PayStringRes.setPasswordTitle));
        interceptClicks(root);
        layout = root.findViewById(IdRes.salesLayout);
        salesText = (TextView) root.findViewById(IdRes.salesText);
        titleText = (TextView) root.findViewById(IdRes.passwordTitleText);
        passwordEdit = (SecurityPasswordEditText) root.findViewById(IdRes.passwordEdit);
        passwordEdit.listener = this;
        keyboard = (PayNewSafeKeyboard) root.findViewById(IdRes.safeKeyboard);
        keyboard.setMode(3);
        keyboard.setConfirmListener(new SetPasswordKeyboardListener(this));
        keyboard.setDeleteListener(new KeyboardCloseListener(this));
        SdkSecurityEditText pwdEdit = (SdkSecurityEditText) passwordEdit.getPasswordEdit();
        pwdEdit.attachKeyboard(keyboard);
        // The system soft input is hidden in favour of the safe keyboard attached just above.
        pwdEdit.hideSoftInput();
        // Called only after passwordEdit and titleText are found, since setConfirmMode uses both.
        setConfirmMode(false);
        arguments = getArguments();
        params = new HashMap<String, Object>();
        params.put("phoneNo", arguments.getString("activateMobileNo"));
        // The activity seeds code with an empty string, and BindPhoneCallback replaces it with the
        // entered code when binding ran first.
        params.put("smsCode", PayUtils.getStringOrDefault(arguments, "code", ""));
        params.put("payOrderId", CashierSession.getInstance().getPayOrderId());
        // quickAuthId is sent only when non-empty.
        if (!TextUtils.isEmpty(arguments.getString("quickAuthId"))) {
            params.put("quickAuthId", arguments.getString("quickAuthId"));
        }
        if (!TextUtils.isEmpty(arguments.getString("salesDesc"))) {
            layout.setVisibility(View.VISIBLE);
            salesText.setText(arguments.getString("salesDesc"));
        } else {
            layout.setVisibility(View.GONE);
        }
        request = new PhoneBindRequest();
        callback = new SetPasswordCallback(this);
        request.setCompleteInfoCallback(callback);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        // Guards against the null that onDestroy sets.
        if (keyboard != null) {
            keyboard.show();
        }
    }
}
