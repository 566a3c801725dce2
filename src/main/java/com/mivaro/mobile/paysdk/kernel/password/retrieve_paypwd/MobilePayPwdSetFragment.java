/*
 * Two-step screen for entering a six-digit payment password. The user types a password, which is
 * rejected if it is too simple, then types it again to confirm. The secure edit text delivers each
 * finished entry to onInputComplete, which branches on isConfirmStep; showStep switches between
 * the steps and clears the field. On a match, the password is encoded by KeyboardUtil and sent
 * through a PwdResetRequest, and both the call and its result observer depend on the findType
 * argument. The hosting activity calls backToFirstStep when back is pressed.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;
import com.mivaro.mobile.paysdk.kernel.password.find.PwdResetRequest;
import com.mivaro.mobile.paysdk.kernel.util.DebugSwitch;
import com.mivaro.mobile.paysdk.kernel.util.KeyboardUtil;
import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.kernel.util.ResourceUtils;
import com.mivaro.mobile.paysdk.kernel.util.SoftInputTimer;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;
import com.mivaro.mobile.paysdk.kernel.view.OnInputCompleteListener;
import com.mivaro.mobile.paysdk.kernel.view.SdkSecurityEditText;
import com.mivaro.mobile.paysdk.kernel.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PayNewSafeKeyboard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobilePayPwdSetFragment extends BaseFragment implements OnInputCompleteListener {

    public static final String TAG = MobilePayPwdSetFragment.class.getSimpleName();

    /**
     * This count is static, so it is shared by every instance and survives recreation of the
     * fragment. It returns to 0 on a matching confirmation, on going back, and on the third
     * mismatch.
     */
    private static int wrongCount = 0;

    private View rootView;
    SecurityPasswordEditText pwdEditText;
    private TextView hintView;
    private PayNewSafeKeyboard keyboard;
    private SoftInputTimer countDownTimer;
    private String firstPwd;
    private String confirmPwd;
    private boolean isConfirmStep;
    private TextView forgetView;

    private PwdResetRequest retrieveRequest = null;
    private FindPwdResultCallback resetPwdCallback = null;
    private SpecialSecurityResultCallback payPwdCallback = null;

    /**
     * Needs onCreateView to have run, because it uses hintView, forgetView and pwdEditText and
     * reads the arguments.
     */
    private void showStep(boolean confirm) {

        if (confirm) {
            hintView.setText(ResourceUtils.getString(StringRes.pwdConfirmHint));
            // The forget link is hidden on the confirm step. It comes back on the first step only
            // under the same debug-switch and PayPwd condition used in onCreateView.
            if (forgetView.getVisibility() == View.VISIBLE)
                forgetView.setVisibility(View.GONE);
        } else {
            hintView.setText(ResourceUtils.getString(StringRes.pwdSetHint));
            if (DebugSwitch.getEnabled() && "PayPwd".equals(getArguments().getString("findType")))
                forgetView.setVisibility(View.VISIBLE);
        }
        isConfirmStep = confirm;

        // The field is cleared on every switch, so the confirm step starts empty and a returned
        // first step shows no old digits.
        pwdEditText.clear();

    }

    final void hideKeyboard() {
        if (keyboard.getVisibility() == View.VISIBLE)
            keyboard.hideKeyboard();
    }

    /**
     * Returns true when it consumed the back press by leaving the confirm step. Returns false on
     * the first step so the caller handles back normally.
     */
    public final boolean backToFirstStep() {
        if (isConfirmStep) {
            wrongCount = 0;
            showStep(false);
            return true;
        }
        return false;
    }

    @Override
    public final void onInputComplete(String pwd) {
        if (isConfirmStep) {
            confirmPwd = pwd;
            if (confirmPwd.equals(firstPwd)) {
                wrongCount = 0;
                Bundle arguments = getArguments();
                // The request sent depends on findType. Any other value sends no request and shows
                // no loading overlay.
                if ("MobilePayPwd".equals(arguments.getString("findType"))) {
                    LoadingOverlay.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.loadingText));
                    retrieveRequest.resetPwd(KeyboardUtil.encodePwd(confirmPwd), "1");
                } else if ("PayPwd".equals(arguments.getString("findType"))) {
                    LoadingOverlay.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.loadingText));
                    retrieveRequest.requestResetSimplePwd(KeyboardUtil.encodePwd(confirmPwd));
                }
            } else {
                // Trace: the first and second mismatches raise the count to 1 and 2. The third
                // mismatch finds 2, resets the count to 0 and returns to the first step, so a new
                // password must be chosen. A toast appears on every mismatch.
                if (wrongCount == 2) {
                    wrongCount = 0;
                    showStep(false);
                } else {
                    wrongCount++;
                }
                ToastUtils.showToast(ResourceUtils.getString(StringRes.pwdMismatch));
            }
            // The field is cleared after every confirm attempt, matched or not.
            pwdEditText.clear();

            if (wrongCount == 3) {
                hideKeyboard();
                KeyboardUtil.hideKeyboard(getActivity());
            }
        } else {
            // matches() requires the whole input to fit one alternative: six identical digits such
            // as 111111, or exactly one listed run such as 123456 or 654321. For example, 123457
            // passes and becomes firstPwd.
            Pattern p = Pattern.compile("^(?:([0-9])\\1{5})$|012345|123456|234567|345678|456789|987654|876543|765432|654321|543210");
            Matcher matcher = p.matcher(pwd);
            if (matcher.matches()) {
                pwdEditText.clear();
                ToastUtils.showToast(ResourceUtils.getString(StringRes.pwdTooSimple));
            } else {
                firstPwd = pwd;
                showStep(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.pwdSetFragment, null);
        setTitle("设置六位数支付密码");
        setInterceptClick(rootView);
        hintView = (TextView) rootView.findViewById(IdRes.pwdHint);
        forgetView = (TextView) rootView.findViewById(IdRes.forgetView);
        if (DebugSwitch.getEnabled() && "PayPwd".equals(getArguments().getString("findType"))) {
            forgetView.setVisibility(View.VISIBLE);
            forgetView.setOnClickListener(new OpenSetPwdClickListener(this));
        } else {
            forgetView.setVisibility(View.GONE);
        }
        pwdEditText = (SecurityPasswordEditText) rootView.findViewById(IdRes.pwdEdit);
        // This registration is what routes finished entries into onInputComplete.
        pwdEditText.completionListener = this;

        keyboard = (PayNewSafeKeyboard) rootView.findViewById(IdRes.safeKeyboard);
        keyboard.setKeyboardType(3);
        keyboard.setConfirmListener(new PwdSetKeyboardListener(this));
        keyboard.setDeleteListener(new PwdSetKeyboardCloseListener(this));

        SdkSecurityEditText editText = (SdkSecurityEditText) pwdEditText.getEditText();
        // The in-app safe keyboard is attached to the underlying edit text, so digits are entered
        // through it.
        editText.attachKeyboard(keyboard);
        editText.hideInput();


        // The screen always starts on the entry step.
        showStep(false);


        retrieveRequest = new PwdResetRequest();
        resetPwdCallback = new FindPwdResultCallback(this);
        payPwdCallback = new SpecialSecurityResultCallback(this);

        // Only the observer matching the call onInputComplete will make is registered. PayPwd
        // pairs requestResetSimplePwd with the special-security callback, and every other findType
        // pairs resetPwd with the reset callback.
        if ("PayPwd".equals(getArguments().getString("findType"))) {
            retrieveRequest.setSpecialSecurityObserver(payPwdCallback);
        } else {
            retrieveRequest.setResetPwdObserver(resetPwdCallback);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so it cannot fire after destruction. keyboard is set to null so a
        // later onResume skips showing it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        keyboard = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        FragmentActivity activity = getActivity();
        ResourceUtils.getString(StringRes.pwdSetPage);
        PageTracker.onPause(activity);
        // The keyboard is hidden while paused, and onResume shows it again.
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (keyboard != null) {
            keyboard.showKeyboard();
        }
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.pwdSetPage));
        super.onResume();
    }
}
