/*
 * Collects an ID number and an SMS code for password retrieval, then sends both with the card data
 * from its arguments for verification. onCreateView connects a CardVerifyRequest to two callbacks,
 * one for the send-SMS reply and one for the verify reply. It also sets one SmsInputWatcher on
 * both fields to control the next button, and attaches the secure keyboard popup and the clear
 * icon to the ID field. The countdown starts on creation only if the arguments say a code was
 * already sent. onResume and onPause report the page to PageTracker.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;
import com.mivaro.mobile.paysdk.kernel.password.find.CardVerifyRequest;
import com.mivaro.mobile.paysdk.kernel.util.ButtonCountDownTimer;
import com.mivaro.mobile.paysdk.kernel.util.InputFilterUtil;
import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.kernel.util.ResourceUtils;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardPopup;

public class RetrievePwdSMSFragment extends BaseFragment implements View.OnClickListener {

    private ImageView clearIcon;
    private SafeKeyboardPopup keyboardHelper;
    private SmsInputWatcher inputWatcher;
    /**
     * Package-visible so SmsInputWatcher can read it directly and SmsVerifyResultCallback can read
     * it through getIdNo.
     */
    EditText idNoInput;
    EditText smsCodeInput;
    private Button sendSmsButton;
    Button nextButton;
    /**
     * Started here when isSendSMS is set, and by SmsSendResultCallback after a successful send.
     */
    ButtonCountDownTimer countDownTimer;
    private boolean isSendSMS;
    /**
     * Filled from the arguments on the next-button click and again by SmsVerifyResultCallback.
     */
    String findType;
    private RetrievePayPwdActivity activity = null;
    private CardVerifyRequest smsPresenter;
    private SmsVerifyResultCallback verifyCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_retrieve_pwd_sms, null);
        setInterceptClick(rootView);
        // The arguments bundle must be present; if the key is missing, the value is false.
        isSendSMS = getArguments().getBoolean("isSendSMS");// 是否发送过短信.

        // The host must be a RetrievePayPwdActivity; clearFinishing is called on it each time the
        // view is created.
        activity = (RetrievePayPwdActivity) getActivity();
        activity.clearFinishing();
        inputWatcher = new SmsInputWatcher(this);
        smsPresenter = new CardVerifyRequest();
        verifyCallback = new SmsVerifyResultCallback(this);
        // Verify replies go to verifyCallback, and send-SMS replies go to a new
        // SmsSendResultCallback.
        smsPresenter.setResetObserver(verifyCallback);
        smsPresenter.setSmsObserver(new SmsSendResultCallback(this));

        clearIcon = (ImageView) rootView.findViewById(IdRes.clear_icon);
        idNoInput = (EditText) rootView.findViewById(IdRes.id_no_edit);
        // The popup is bound to the ID field; it is dismissed on pause, on the next-button click
        // and when the field loses focus.
        keyboardHelper = new SafeKeyboardPopup(getActivity(), idNoInput, 1);// id输入框点击自定义键盘
        InputFilterUtil.bindClearIcon(idNoInput, clearIcon);
        smsCodeInput = (EditText) rootView.findViewById(IdRes.sms_code_edit);
        sendSmsButton = (Button) rootView.findViewById(IdRes.send_sms_button);
        sendSmsButton.setOnClickListener(this);
        countDownTimer = new ButtonCountDownTimer(sendSmsButton);
        // When a code was sent before this screen opened, the countdown runs at once.
        if (isSendSMS) {
            countDownTimer.start();
        }
        nextButton = (Button) rootView.findViewById(IdRes.next_button);
        nextButton.setOnClickListener(this);
        // One watcher serves both fields, so editing either field rechecks the next button.
        idNoInput.addTextChangedListener(inputWatcher);
        smsCodeInput.addTextChangedListener(inputWatcher);
        idNoInput.setOnFocusChangeListener(new SmsFieldFocusListener(this, keyboardHelper, idNoInput, clearIcon));
        return rootView;
    }

    @Override
    public void onPause() {
        FragmentActivity currentActivity = getActivity();
        ResourceUtils.getString(StringRes.page_retrieve_pwd_sms);
        PageTracker.onPause(currentActivity);
        super.onPause();
        // The secure keyboard is closed every time the fragment pauses.
        keyboardHelper.dismiss();
    }

    @Override
    public void onResume() {
        setTitle("找回支付密码");
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.page_retrieve_pwd_sms));
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.send_sms_button) {
            // The overlay stays up until SmsSendResultCallback dismisses it.
            LoadingOverlay.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.loading_message));
            smsPresenter.sendValidateSms();
        } else if (v.getId() == IdRes.next_button) {
            // Closes the secure keyboard before the loading overlay covers the screen.
            keyboardHelper.dismiss();
            LoadingOverlay.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.loading_message));
            Bundle args = getArguments();
            findType = args.getString("findType");
            String quickCardNo = args.getString("quickCardNo");
            String orderId = args.getString("payOrderId");
            // The ID number is sent lower-cased with spaces removed, so a final "X" goes out as
            // "x".
            String idNo = getIdNo().toLowerCase();
            String smsCode = smsCodeInput.getText().toString();
            // When the key is absent, null is passed on.
            String[] merchantOrderIds = args.getStringArray("merchantOrderIds");
            smsPresenter.validateCertNoAndSms(quickCardNo, orderId, idNo, smsCode, merchantOrderIds);
        }
    }

    /**
     * Returns the ID field text with every space removed; SmsVerifyResultCallback stores this
     * value under "idNo".
     */
    final String getIdNo() {
        return idNoInput.getText().toString().replace(" ", "");
    }
}
