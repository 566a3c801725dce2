/*
 * Screen where a user types a mobile number, requests an SMS code and submits it to bind the
 * phone. Clicks pass one number check and then go to a PhoneBindRequest, whose send-code and
 * validate replies land in SmsSendCallback and BindPhoneCallback. The text watchers and callbacks
 * read this fragment's package-level fields directly. The request is cancelled when the view is
 * torn down.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.activation.a.PhoneBindRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.utils.ButtonCountDownTimer;
import com.mivaro.mobile.paysdk.pay.common.utils.PwdRuleUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.input.InputBinder;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * 手机绑定认证
 *
 */
public class EppBindPhoneFragment extends com.mivaro.mobile.paysdk.pay.common.BaseFragment implements View.OnClickListener {

    public static final String TAG = EppBindPhoneFragment.class.getSimpleName();

    /**
     * Set in onCreateView; BindPhoneCallback uses it to swap in the password fragment.
     */
    BaseActivity activity;
    EditText phoneEdit;
    EditText codeEdit;
    private Button sendButton;

    /**
     * Space-stripped number and code from the latest click, read by BindPhoneCallback after a
     * successful check.
     */
    String phoneNo;
    String code;
    Button nextButton;

    private View salesLayout;
    private TextView salesText;

    private PhoneBindRequest request;

    private SmsSendCallback smsSendCallback;
    private BindPhoneCallback bindPhoneCallback;

    /**
     * Created in onActivityCreated, after sendButton exists, and started by SmsSendCallback only
     * when a code was sent.
     */
    ButtonCountDownTimer countDownTimer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        countDownTimer = new ButtonCountDownTimer(sendButton);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The number is checked for both buttons, so an invalid number blocks sending and
        // validating alike; every space is removed first, so "138 1234 5678" becomes
        // "13812345678".
        phoneNo = phoneEdit.getText().toString().trim();
        phoneNo = phoneNo.replaceAll(" ", "");
        if (!PwdRuleUtils.isMobileNumber(phoneNo)) {
            ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.invalidPhoneTip));
        } else if (vid == IdRes.sendCodeButton) {
            // The loading tip stays up until the matching callback dismisses it.
            FullScreenTip.getInstance().showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.loadingTip));
            request.sendPhoneValidateCode(phoneNo);
        } else if (vid == IdRes.nextButton) {
            code = codeEdit.getText().toString();
            // The code format is checked locally before any network call; a bad code shows a toast
            // and sends nothing.
            if (PwdRuleUtils.isValidSmsCode(code)) {
                FullScreenTip.getInstance().showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.loadingTip));
                request.validateBindPhoneCode(phoneNo, codeEdit.getText().toString());
            } else {
                ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.invalidCodeTip));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragmentBindPhone, container, false);
        setTitleText(getString(PayStringRes.bindPhoneTitle));
        interceptClicks(root);
        activity = (BaseActivity) getActivity();
        salesLayout = root.findViewById(IdRes.salesLayout);
        salesText = (TextView) root.findViewById(IdRes.salesText);
        phoneEdit = (EditText) root.findViewById(IdRes.phoneEdit);
        codeEdit = (EditText) root.findViewById(IdRes.codeEdit);
        sendButton = (Button) root.findViewById(IdRes.sendCodeButton);
        ImageView imageView = (ImageView) root.findViewById(IdRes.phoneClearImage);
        InputBinder.bindClearButton(phoneEdit, imageView);
        nextButton = (Button) root.findViewById(IdRes.nextButton);
        nextButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));
        // Promotional text is shown only when salesDesc is non-empty; a null or empty value hides
        // the panel.
        if (!TextUtils.isEmpty(getArguments().getString("salesDesc"))) {
            salesLayout.setVisibility(View.VISIBLE);
            salesText.setText(getArguments().getString("salesDesc"));
        } else {
            salesLayout.setVisibility(View.GONE);
        }
        // Both callbacks are attached here, before any click can fire a request.
        request = new PhoneBindRequest();
        smsSendCallback = new SmsSendCallback(this);
        bindPhoneCallback = new BindPhoneCallback(this);
        request.setSendCodeCallback(smsSendCallback);
        request.setValidateCallback(bindPhoneCallback);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (request != null) {
            RequestManager.getInstance().cancel(request);
        }
    }
}
