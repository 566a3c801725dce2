/*
 * Lets a user whose account is an email address bind a phone number. The user types the number,
 * requests an SMS code and enters it, and the next button submits both for validation through
 * ActivationApi. Two text watchers keep the next button enabled only while both fields have the
 * expected length. BindPhoneCallback handles the send reply and starts the resend countdown, while
 * BindPhoneResponseHandler receives the validate reply. Views, the API object and its listeners
 * are set up in onCreateView and the countdown in onActivityCreated; pending requests are
 * cancelled when the view is destroyed.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mivaro.mobile.transfersdk.pay.common.utils.textinput.EditTextClearHelper;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

import java.util.regex.Pattern;

public class EppBindPhoneFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = EppBindPhoneFragment.class.getSimpleName();
    private ActivationApi activateRequest;
    /**
     * Set by onClick from the inputs at the time of the last click.
     */
    String smsCode;
    String phoneNo;
    /**
     * Bound to the send-code button; it is created in onActivityCreated and started by
     * BindPhoneCallback after a successful send.
     */
    SmsCountDownTimer countDownTimer;
    EditText phoneEdit, codeEdit;
    Button nextButton;
    BaseActivity activity;
    private View salesPanel;
    private TextView salesText;
    private Button sendCodeButton;
    private BindPhoneCallback sendSmsCallback;
    private BindPhoneResponseHandler validateCallback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // sendCodeButton is assigned in onCreateView, which has already run by now, so the timer
        // wraps the real button.
        countDownTimer = new SmsCountDownTimer(sendCodeButton);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Spaces are removed, so a number typed as "138 0013 8000" becomes "13800138000".
        phoneNo = phoneEdit.getText().toString().trim().replaceAll(" ", "");
        String phoneDigits = phoneNo.replaceAll(" ", "");
        // The number must be eleven digits starting with 1. It is checked before either button's
        // action, so an invalid number blocks both sending and submitting.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        if (!pattern.matcher(phoneDigits).find()) {
            ToastUtils.show(ResourceUtils.getString(StringRes.phone_number_invalid));
        } else {
            if (id == ViewIds.btn_send_code) {
                // BindPhoneCallback dismisses this tip first thing when the send reply arrives.
                TipManager.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.loading));
                activateRequest.sendSmsCode(phoneNo);
            } else if (id == ViewIds.btn_next) {

                smsCode = codeEdit.getText().toString();
                // The code is checked locally before any network call; an invalid code only shows
                // a toast.
                if (CodeValidator.isValidCode(smsCode)) {
                    TipManager.getInstance().show(getActivity(), ResourceUtils.getString(StringRes.loading));
                    activateRequest.validateBindPhoneCode(phoneNo, codeEdit.getText().toString());
                } else {
                    ToastUtils.show(ResourceUtils.getString(StringRes.sms_code_invalid));
                }
            }
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutRes.fragment_bind_phone, container, false);
        showActivityTitle(getString(StringRes.bind_phone_title));
        interceptClicks(layout);

        phoneEdit = (EditText) layout.findViewById(ViewIds.et_phone);
        codeEdit = (EditText) layout.findViewById(ViewIds.et_sms_code);
        sendCodeButton = (Button) layout.findViewById(ViewIds.btn_send_code);
        ImageView clearButton = (ImageView) layout.findViewById(ViewIds.iv_phone_clear);
        EditTextClearHelper.bindClearButton(phoneEdit, clearButton);
        nextButton = (Button) layout.findViewById(ViewIds.btn_next);
        activity = (BaseActivity) getActivity();
        salesPanel = layout.findViewById(ViewIds.layout_sales_desc);
        salesText = (TextView) layout.findViewById(ViewIds.tv_sales_desc);
        // A prefilled number enables next at once. Because the watchers are attached only
        // afterwards, this setText does not re-evaluate the button.
        if (getArguments() != null && getArguments().containsKey("mobileNo")) {
            phoneEdit.setText(getArguments().getString("mobileNo"));
            nextButton.setEnabled(true);
        }
        nextButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new BindPhoneTextWatcher(this));
        codeEdit.addTextChangedListener(new BindCodeTextWatcher(this));

        // The sales panel shows only for a non-empty salesDesc argument.
        if (!TextUtils.isEmpty(getArguments().getString("salesDesc"))) {
            salesPanel.setVisibility(View.VISIBLE);
            salesText.setText(getArguments().getString("salesDesc"));
        } else {
            salesPanel.setVisibility(View.GONE);
        }
        activateRequest = new ActivationApi();
        sendSmsCallback = new BindPhoneCallback(this);
        validateCallback = new BindPhoneResponseHandler(this);
        // Listeners are attached here, before the buttons can be clicked, since a click needs this
        // view on screen.
        activateRequest.setSendSmsListener(sendSmsCallback);
        activateRequest.setValidateListener(validateCallback);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Outstanding send and validate requests are cancelled along with the view, because their
        // callbacks work on this fragment's fields.
        if (activateRequest != null) {
            RequestManager.getInstance().cancelRequests(activateRequest);
        }
    }
}
