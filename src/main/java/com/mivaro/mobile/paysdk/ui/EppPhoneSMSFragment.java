/*
 * The SMS verification page of activation. It shows the masked phone number, starts the resend
 * countdown on the send button and registers an SMS receiver callback. The send button requests a
 * new code. The next button checks the typed code and then asks the server to verify it. The help
 * link opens a popup. onDestroy cancels the request and unregisters the receiver. onDestroyView
 * restores the phone-binding title when that page is still present.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.BaseFragment;
import com.mivaro.mobile.paysdk.LayoutIds;
import com.mivaro.mobile.paysdk.ResourceIds;
import com.mivaro.mobile.paysdk.StringIds;
import com.mivaro.mobile.paysdk.config.SdkConfig;
import com.mivaro.mobile.paysdk.core.net.RequestManager;
import com.mivaro.mobile.paysdk.ui.request.EppAccountRequest;
import com.mivaro.mobile.paysdk.utils.CountDownTimer;
import com.mivaro.mobile.paysdk.utils.ResourceUtils;
import com.mivaro.mobile.paysdk.utils.StringChecks;
import com.mivaro.mobile.paysdk.utils.ToastUtils;
import com.mivaro.mobile.paysdk.utils.sms.CallbackRegistry;
import com.mivaro.mobile.paysdk.utils.sms.RequestLauncher;
import com.mivaro.mobile.paysdk.view.ProgressDialogHelper;
import com.mivaro.mobile.paysdk.view.TipsPopupWindow;

public class EppPhoneSMSFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = EppPhoneSMSFragment.class.getSimpleName();
    BaseActivity activity;
    Bundle phoneArgs;
    EditText codeEdit;
    String codeText;
    CountDownTimer countdown;
    /**
     * Registered in onCreateView and unregistered in onDestroy. The registered callback holds this
     * fragment.
     */
    CallbackRegistry smsReceiver = new CallbackRegistry();
    private Button confirmButton;
    private Button sendCodeButton;
    private TextView hintView;
    private TextView resendView;
    private EppAccountRequest smsRequest;
    private PhoneSmsCountdownCallback countdownCallback;
    private PhoneSmsCallback smsCallback;
    private View rootView;
    RequestLauncher smsReceiverCallback = new PhoneSmsReceiverCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutIds.fragment_epp_phone_sms, container, false);
        this.rootView = contentView;
        setTitleText(getString(StringIds.epp_phone_sms_title));
        setLoggingClickListener(contentView);
        this.activity = (BaseActivity) getActivity();
        this.phoneArgs = getArguments();
        this.hintView = (TextView) rootView.findViewById(ResourceIds.sms_hint_text);
        this.resendView = (TextView) rootView.findViewById(ResourceIds.sms_help);
        // Masked phone number: first three digits, six stars, rest from index 8
        StringBuffer buffer = new StringBuffer();
        // cellPhoneNum must be non-null and at least 8 characters long, or substring throws.
        // Example: "13812345678" becomes "138******678".
        StringBuffer append = buffer.append(this.phoneArgs.getString("cellPhoneNum").substring(0, 3));
        append.append("******");
        append.append(this.phoneArgs.getString("cellPhoneNum").substring(8));
        this.hintView.setText(ResourceUtils.getFormattedString(StringIds.sms_sent_hint, buffer.toString()));
        this.codeEdit = (EditText) rootView.findViewById(ResourceIds.sms_code_edit);
        this.sendCodeButton = (Button) rootView.findViewById(ResourceIds.send_code_button);
        this.confirmButton = (Button) rootView.findViewById(ResourceIds.next_button);
        this.sendCodeButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.resendView.setOnClickListener(this);
        // The countdown runs on the send button from the moment the page opens.
        this.countdown = new CountDownTimer(this.sendCodeButton);
        this.countdown.start();
        this.smsReceiver.register(this.smsReceiverCallback);
        this.smsRequest = new EppAccountRequest();
        this.smsCallback = new PhoneSmsCallback(this, (byte) 0);
        this.countdownCallback = new PhoneSmsCountdownCallback(this, (byte) 0);
        // Sending a code reports to smsCallback, and the verify callback slot gets
        // countdownCallback.
        this.smsRequest.setSmsCallback(this.smsCallback);
        this.smsRequest.setVerifyCallback(this.countdownCallback);
        return rootView;
    }

    @Override
    public void onClick(View button) {
        int viewId = button.getId();
        if (viewId == ResourceIds.send_code_button) {
            // The progress dialog is shown before each request is sent.
            ProgressDialogHelper.getInstance().show(getActivity(), ResourceUtils.getString(StringIds.loading_message));
            this.smsRequest.sendSms(this.phoneArgs.getString("cellPhoneNum"));
        } else if (viewId == ResourceIds.next_button) {
            this.codeText = this.codeEdit.getText().toString();
            // Only a code that passes isValidCode is sent. The text is read again from the field
            // for the request.
            if (StringChecks.isValidCode(this.codeText)) {
                ProgressDialogHelper.getInstance().show(getActivity(), ResourceUtils.getString(StringIds.loading_message));
                this.smsRequest.verifySms(this.phoneArgs.getString("cellPhoneNum"), this.codeEdit.getText().toString());
                return;
            }
            // An invalid code shows a fixed toast and sends nothing.
            ToastUtils.show("请输入正确的验证码");
        } else if (viewId == ResourceIds.sms_help) {
            TipsPopupWindow dialog = new TipsPopupWindow(this.activity, -2);
            // Shows SdkConfig's helpContent under the help title, anchored to this page's root
            // view.
            dialog.setContent(SdkConfig.getInstance().helpContent, ResourceUtils.getString(StringIds.sms_help_title));
            dialog.show(this.rootView);
        }
    }

    @Override
    public void onDestroy() {
        // The request is cancelled and the receiver unregistered in onDestroy, not onDestroyView.
        if (this.smsRequest != null) {
            RequestManager.getInstance().cancel(this.smsRequest);
        }
        this.smsReceiver.unregister();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The phone-binding page sets its title only in onCreateView, so when it is still present
        // under its TAG, its title is put back here.
        if (getFragmentManager().findFragmentByTag(EppBindPhoneFragment.TAG) != null) {
            setTitleText(getString(StringIds.epp_bind_phone_title));
        }
    }
}
