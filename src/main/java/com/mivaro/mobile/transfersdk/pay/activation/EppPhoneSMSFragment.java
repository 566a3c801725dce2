/*
 * Verifies by SMS the phone number held in the activateMobileNo argument. A code is sent
 * automatically once the activity is created; the user can then resend it, enter and submit it for
 * validation, or open a help page. onCreate builds the ActivationApi with its send and validate
 * handlers and registers an SMS observer. onCreateView binds the views and shows a masked number,
 * and onActivityCreated creates the resend countdown and makes the first request. onDestroy undoes
 * onCreate by cancelling requests and unregistering the observer.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.activation.api.ActivationApi;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.BaseFragment;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;
import com.mivaro.mobile.transfersdk.pay.common.utils.SmsCountDownTimer;
import com.mivaro.mobile.transfersdk.pay.common.utils.CodeValidator;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeListener;
import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeObserverManager;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;
import com.mivaro.mobile.transfersdk.pay.common.view.WebPopUpWindow;
import com.mivaro.mobile.transfersdk.pay.config.PayConfig;

public class EppPhoneSMSFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = EppPhoneSMSFragment.class.getSimpleName();
    private ActivationApi smsRequest;
    String smsCode;
    SmsCountDownTimer countDownTimer;
    EditText codeEdit;
    private Button nextButton;
    BaseActivity activity;
    private TextView tipText;
    private TextView helpLink;
    private View rootView;
    private Button resendButton;
    Bundle arguments;

    private SmsSendResponseHandler sendCallback;
    private SmsValidateResponseHandler verifyCallback;
    /**
     * Registered with smsListener in onCreate and unregistered in onDestroy; SmsCodeCallback is
     * given this fragment so it can reach its fields.
     */
    SmsCodeObserverManager smsObserver = new SmsCodeObserverManager();
    SmsCodeListener smsListener = new SmsCodeCallback(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // resendButton comes from onCreateView, which has already run, so the countdown drives the
        // resend button.
        countDownTimer = new SmsCountDownTimer(resendButton);
        TipManager.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.loading));
        // The first code goes out without any click, to the same number argument used by resend
        // and validate.
        smsRequest.sendSmsCode(arguments.getString("activateMobileNo"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_send_code) {
            TipManager.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.loading));
            smsRequest.sendSmsCode(arguments.getString("activateMobileNo"));
        } else if (id == ViewIds.btn_next) {
            smsCode = codeEdit.getText().toString();
            // Only a code accepted by CodeValidator is submitted; otherwise a toast is shown and
            // nothing is requested.
            if (CodeValidator.isValidCode(smsCode)) {
                TipManager.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.loading));
                smsRequest.validateBindPhoneCode(arguments.getString("activateMobileNo"), codeEdit.getText().toString());
            } else {
                ToastUtils.show(ResourceUtils.getString(StringRes.sms_code_invalid));
            }
        } else if (id == ViewIds.tv_sms_help) {
            // The popup loads PayConfig's remindUrl under the help title and is anchored at the
            // bottom of the fragment's root view.
            WebPopUpWindow popUpWindow = new WebPopUpWindow(activity, WindowManager.LayoutParams.WRAP_CONTENT);
            popUpWindow.showPage(PayConfig.getInstance().remindUrl, ResourceUtils.getString(StringRes.sms_help_title));
            popUpWindow.showAtBottom(rootView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        activity = (BaseActivity) getActivity();
        smsRequest = new ActivationApi();
        sendCallback = new SmsSendResponseHandler(this);
        verifyCallback = new SmsValidateResponseHandler(this);
        smsRequest.setSendSmsListener(sendCallback);
        smsRequest.setValidateListener(verifyCallback);
        // Paired with unregisterObserver in onDestroy, so the observer lives as long as the
        // fragment, not its view.
        smsObserver.registerObserver(smsListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_phone_sms, container, false);
        showActivityTitle(getString(StringRes.phone_sms_title));
        interceptClicks(rootView);

        tipText = (TextView) rootView.findViewById(ViewIds.tv_sms_tip);
        helpLink = (TextView) rootView.findViewById(ViewIds.tv_sms_help);
        StringBuffer buffer = new StringBuffer();
        // Masks the number as the first three characters, six asterisks, then everything from
        // index 8, so "13800138000" shows as "138******000". A number shorter than 8 characters
        // would throw StringIndexOutOfBoundsException.
        buffer.append(arguments.getString("activateMobileNo").substring(0, 3)).append("******").append(arguments.getString("activateMobileNo").substring(8));

        tipText.setText(ResourceUtils.formatString(StringRes.sms_sent_tip, new Object[]{buffer.toString()}));
        codeEdit = (EditText) rootView.findViewById(ViewIds.et_sms_code);
        resendButton = (Button) rootView.findViewById(ViewIds.btn_send_code);
        nextButton = (Button) rootView.findViewById(ViewIds.btn_next);
        resendButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        helpLink.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (smsRequest != null) {
            RequestManager.getInstance().cancelRequests(smsRequest);
        }
        smsObserver.unregisterObserver();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // When the bind-phone page is still held by the fragment manager, its title is restored as
        // this page's view goes away, so the page underneath does not keep the SMS title.
        if (getFragmentManager().findFragmentByTag(EppBindPhoneFragment.TAG) != null) {
            showActivityTitle(getString(StringRes.bind_phone_title));
        }
    }
}
