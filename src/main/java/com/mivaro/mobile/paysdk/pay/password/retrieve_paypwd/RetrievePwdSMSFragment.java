/*
 * Page where the user enters an ID number and an SMS code to continue password recovery.
 * pwdEditText is the ID-number field and confirmEditText is the code field, and one
 * IdNoAndCodeWatcher observes both. The SmsRequest presenter has two callbacks: SmsSendCallback
 * for resending the code and SmsVerifyCallback for checking the ID number and code. The arguments
 * come either from QuickCardQueryCallback (method "quickCard" with quickCardNo) or from
 * RetrievePayPwdActivity (method "direct", no card number). A KeyboardPopWindow is tied to the ID
 * field; focus changes go to PwdInputFocusListener, and the keyboard is hidden on submit and on
 * pause.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.ButtonCountDownTimer;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.input.InputBinder;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.password.verify.SmsRequest;

/**
 * 找回密码输入手机验证码页面
 * 
 */
public class RetrievePwdSMSFragment extends BaseFragment implements
        View.OnClickListener {

    private Button sendSmsButton;
    private KeyboardPopWindow keyboard;
    private ImageView toggleIcon;
    private SmsRequest presenter;
    private SmsVerifyCallback presenterCallback;

    private RetrievePayPwdActivity activity = null;
    EditText pwdEditText;
    EditText confirmEditText;
    Button submitButton;
    ButtonCountDownTimer countDownTimer;
    private IdNoAndCodeWatcher textWatcher;
    private boolean isSendSms;
    String findType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.pwd_sms_fragment, null);
        interceptClicks(view);
        // When the caller reports an SMS already sent, the countdown starts at once so the resend
        // button begins locked.
        isSendSms = getArguments().getBoolean("isSendSMS");
        // The host must be RetrievePayPwdActivity; any other activity fails this cast.
        activity = (RetrievePayPwdActivity) getActivity();
        activity.clearBackPressed();
        
        textWatcher = new IdNoAndCodeWatcher(this);
        presenter = new SmsRequest();
        presenterCallback = new SmsVerifyCallback(this);
        presenter.setCertCallback(presenterCallback);

        presenter.setValidateCallback(new SmsSendCallback(this));
        toggleIcon = (ImageView) view.findViewById(IdRes.clear_icon);
        pwdEditText = (EditText) view.findViewById(IdRes.id_no_edit);
        keyboard = new KeyboardPopWindow(getActivity(), pwdEditText, 1);
        InputBinder.bindSearchClear(pwdEditText, toggleIcon);

        confirmEditText = (EditText) view.findViewById(IdRes.sms_code_edit);
        sendSmsButton = (Button) view.findViewById(IdRes.send_sms_button);
        sendSmsButton.setOnClickListener(this);

        // The timer is package-private so SmsSendCallback can restart it after a successful
        // resend.
        countDownTimer = new ButtonCountDownTimer(sendSmsButton);

        if (isSendSms) {
            countDownTimer.start();
        }

        submitButton = (Button) view.findViewById(IdRes.next_button);
        submitButton.setOnClickListener(this);

        pwdEditText.addTextChangedListener(textWatcher);
        confirmEditText.addTextChangedListener(textWatcher);

        pwdEditText.setOnFocusChangeListener(new PwdInputFocusListener(this, keyboard, pwdEditText, toggleIcon));

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 发送短信验证码
        if (id == IdRes.send_sms_button) {
            // The loading tip shown here is dismissed by SmsSendCallback.
            FullScreenTip.getInstance().showWithMessage(getActivity(),
                    ResourceHelper.getStringById(PayStringRes.loading_tip));
            presenter.sendValidateSms();
            // 输入验证码查询
        } else if (id == IdRes.next_button) {
            keyboard.hide();
            FullScreenTip.getInstance().showWithMessage(getActivity(),
                    ResourceHelper.getStringById(PayStringRes.loading_tip));
  
            Bundle arguments = getArguments();
            // Arguments are read at click time. quickCardNo is null on the direct path, where the
            // activity never sets it.
            findType = arguments.getString("findType");
            String quickCardNo = arguments.getString("quickCardNo");
            String payOrderId = arguments.getString("payOrderId");

            // Spaces are removed and letters lowercased, so "AB 12" is sent as "ab12".
            String idNo = getInputText().toLowerCase();
            String code = confirmEditText.getText().toString();
            presenter.validateCertAndSms(quickCardNo, payOrderId, idNo, code);
        }
    }

    /**
     * 获取输入框内容（去除空格）
     */
    final String getInputText() {
        return pwdEditText.getText().toString().replace(" ", "");
    }

    @Override
    public void onPause() {
        FragmentActivity activity = getActivity();
        ResourceHelper.getStringById(PayStringRes.page_retrieve_sms);
        PageTracker.onPause(activity);
        super.onPause();
        // The secure keyboard is hidden so it does not stay over the screen after the page leaves
        // the foreground.
        keyboard.hide();
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so it comes back when the user returns to this page.
        setTitleText("\u627e\u56de\u652f\u4ed8\u5bc6\u7801");
        PageTracker.onResume(getActivity(),
                ResourceHelper.getStringById(PayStringRes.page_retrieve_sms));
        super.onResume();
    }
}
