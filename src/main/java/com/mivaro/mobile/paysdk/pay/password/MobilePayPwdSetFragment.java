/*
 * Collects a new payment password in two passes on a custom keyboard. The first entry is checked
 * against a simplicity rule and kept, and the second must match it. On a match the MD5 hash of the
 * password is sent by one of three routes, chosen by the "findType" argument. The confirming flag
 * is the state that onValueChanged, handleBack and handleKeyCode switch on, and setConfirmMode is
 * the only place that assigns it.
 */
package com.mivaro.mobile.paysdk.pay.password;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PwdRuleUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SoftInputTimer;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.PayNewSafeKeyboard;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.OnValueChangedListener;
import com.mivaro.mobile.paysdk.pay.common.view.SdkSecurityEditText;
import com.mivaro.mobile.paysdk.pay.common.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.pay.password.verify.PwdResetFlow;
import com.mivaro.mobile.paysdk.pay.password.verify.ValidateRequest;

public class MobilePayPwdSetFragment extends BaseFragment implements OnValueChangedListener {
    public static final String TAG = MobilePayPwdSetFragment.class.getSimpleName();
    /**
     * Static, so the mismatch count is shared by all instances and survives the fragment being
     * recreated; each path back to first entry resets it to zero.
     */
    private static int failCount = 0;
    SecurityPasswordEditText passwordEdit;
    private View rootView;
    private TextView titleView;
    private TextView retrieveView;
    private boolean confirming;
    private String firstPassword;
    private String confirmPassword;
    private ValidateRequest pwdRequest = null;
    private PwdSetNetCallback setCallback = null;
    private SpecialPwdSetNetCallback payCallback = null;
    private SoftInputTimer countDownTimer;
    private PayNewSafeKeyboard safeKeyboard;

    /**
     * Switches between first entry and confirmation. It updates the prompt, hides the retrieve
     * link in confirm mode or restores it only for the debug "PayPwd" case, and clears the entered
     * digits so each phase starts empty.
     */
    private void setConfirmMode(boolean mode) {
        if (mode) {
            titleView.setText(ResourceHelper.getStringById(PayStringRes.confirmPwdHint));
            if (retrieveView.getVisibility() == View.VISIBLE) {
                retrieveView.setVisibility(View.GONE);
            }
        } else {
            titleView.setText(ResourceHelper.getStringById(PayStringRes.setPwdHint));
            if (PayUtils.isDebugEnabled() && "PayPwd".equals(getArguments().getString("findType"))) {
                retrieveView.setVisibility(View.VISIBLE);
            }
        }
        confirming = mode;
        passwordEdit.clearDots();
    }

    final void hideKeyboard() {
        if (safeKeyboard.getVisibility() == View.VISIBLE) {
            safeKeyboard.hide();
        }
    }

    /**
     * Called by the password field with a completed entry. In confirm mode it compares the entry
     * with the first one; otherwise it rejects a simple password or stores the value and moves to
     * confirmation.
     */
    @Override
    public final void onValueChanged(String value) {
        if (confirming) {
            confirmPassword = value;
            if (confirmPassword.equals(firstPassword)) {
                failCount = 0;
                Bundle bundle = getArguments();
                PwdResetFlow pwdResetFlow = new PwdResetFlow();
                // "MobilePayPwd" and "PayPwd" send the hash through pwdRequest behind a
                // full-screen tip. Any other type puts the hash in the arguments under
                // "paymentSimplepwd" and hands them to PwdResetFlow.
                if ("MobilePayPwd".equals(bundle.getString("findType"))) {
                    FullScreenTip.getInstance().showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.submitting));
                    pwdRequest.resetPwd(PayCommonUtils.md5(confirmPassword), "1");
                } else if ("PayPwd".equals(bundle.getString("findType"))) {
                    FullScreenTip.getInstance().showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.submitting));
                    pwdRequest.resetSimplePwd(PayCommonUtils.md5(confirmPassword));
                } else {
                    bundle.putString("paymentSimplepwd", PayCommonUtils.md5(confirmPassword));
                    pwdResetFlow.startResetPwd(bundle, this);
                }
            } else {
                // The third mismatch in a row sends the user back to first entry: failCount goes
                // from 0 to 1 to 2 on the first two, and on the third it is reset to 0 and
                // setConfirmMode(false) runs. A toast follows every mismatch.
                if (failCount == 2) {
                    failCount = 0;
                    setConfirmMode(false);
                } else {
                    failCount++;
                }
                ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.pwdMismatch));
            }
            // Digits are cleared after both a match and a mismatch, so the field is empty for the
            // next attempt.
            passwordEdit.clearDots();
            if (failCount == 3) {
                hideKeyboard();
                PayCommonUtils.hideKeyboard(getActivity());
                return;
            }
            return;
        }
        // A rejected simple password keeps the fragment in first-entry mode with the field
        // cleared.
        if (PwdRuleUtils.isSimplePassword(value)) {
            passwordEdit.clearDots();
            ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.pwdTooSimple));
            return;
        }
        firstPassword = value;
        setConfirmMode(true);
    }

    /**
     * Returns true when it consumed a back press by leaving confirm mode; in first-entry mode it
     * changes nothing and returns false.
     */
    public final boolean handleBack() {
        boolean handled = false;
        if (confirming) {
            failCount = 0;
            setConfirmMode(false);
            handled = true;
        }
        return handled;
    }

    /**
     * Called from the activity's onKeyDown. Back always hides the custom keyboard, but the key is
     * consumed only in confirm mode, which returns to first entry; otherwise the activity handles
     * Back as usual.
     */
    public final boolean handleKeyCode(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
            if (confirming) {
                failCount = 0;
                setConfirmMode(false);
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.pwdSetFragment, null);
        // For types other than "MobilePayPwd" and "PayPwd", the activity title is changed and its
        // action button hidden. Those two types get a fixed title through setTitleText instead.
        if (!"MobilePayPwd".equals(getArguments().getString("findType"))
                && !"PayPwd".equals(getArguments().getString("findType"))) {
            ((MobilePayPwdActivity) getActivity()).setTitleText(ResourceHelper.getStringById(PayStringRes.setPwdTitle));
            Button actionButton = (Button) ((MobilePayPwdActivity) getActivity()).findViewById(IdRes.actionButton);
            actionButton.setVisibility(View.GONE);
        } else {
            setTitleText("\u8bbe\u7f6e\u516d\u4f4d\u6570\u652f\u4ed8\u5bc6\u7801");
        }
        interceptClicks(rootView);
        titleView = (TextView) rootView.findViewById(IdRes.pwdHint);
        retrieveView = (TextView) rootView.findViewById(IdRes.retrievePwd);
        // The retrieve link and its listener exist only when debug is enabled and the type is
        // "PayPwd".
        if (PayUtils.isDebugEnabled() && "PayPwd".equals(getArguments().getString("findType"))) {
            retrieveView.setVisibility(View.VISIBLE);
            retrieveView.setOnClickListener(new PwdSetRetrieveListener(this));
        } else {
            retrieveView.setVisibility(View.GONE);
        }
        passwordEdit = (SecurityPasswordEditText) rootView.findViewById(IdRes.pwdEdit);
        // Registering this fragment as the listener routes each completed entry into
        // onValueChanged.
        passwordEdit.listener = this;
        safeKeyboard = (PayNewSafeKeyboard) rootView.findViewById(IdRes.safeKeyboard);
        safeKeyboard.setMode(3);
        // The keyboard's confirm key hides the keyboard, and its delete key removes the last
        // entered digit.
        safeKeyboard.setConfirmListener(new PwdKeyboardHideListener(this));
        safeKeyboard.setDeleteListener(new PwdKeyboardClearListener(this));
        SdkSecurityEditText editText = (SdkSecurityEditText) passwordEdit.getPasswordEdit();
        editText.attachKeyboard(safeKeyboard);
        editText.hideSoftInput();
        // Must run after titleView, retrieveView and passwordEdit are assigned, because
        // setConfirmMode uses all three.
        setConfirmMode(false);
        pwdRequest = new ValidateRequest();
        setCallback = new PwdSetNetCallback(this);
        payCallback = new SpecialPwdSetNetCallback(this);
        // "PayPwd" replies from resetSimplePwd go to SpecialPwdSetNetCallback. For other types,
        // PwdSetNetCallback is registered for the resetPwd route used by "MobilePayPwd".
        if ("PayPwd".equals(getArguments().getString("findType"))) {
            pwdRequest.setSimplePwdCallback(payCallback);
        } else {
            pwdRequest.setPwdCallback(setCallback);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Nulling the keyboard lets the null check in onResume skip showing it after destruction.
        safeKeyboard = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        FragmentActivity activity = getActivity();
        ResourceHelper.getStringById(PayStringRes.pwdSetPageName);
        PageTracker.onPause(activity);
        // Hiding the keyboard here and showing it again in onResume keeps it in step with whether
        // the page is in front.
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (safeKeyboard != null) {
            safeKeyboard.show();
        }
        PageTracker.onResume(getActivity(), ResourceHelper.getStringById(PayStringRes.pwdSetPageName));
        super.onResume();
    }
}
