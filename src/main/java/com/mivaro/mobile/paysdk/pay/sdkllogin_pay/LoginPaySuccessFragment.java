/*
 * Shows the payment-success page with the paid amount and the masked account, and offers to bind
 * that account. The primary button shows a loading tip and asks BindRequester to bind without a
 * password, reporting to a LoginPaySuccessCallback created when the field is initialised. The
 * close button ends the pay session. The arguments come from LoginPaySuccessActivity's intent
 * extras.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PwdRuleUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.sdklogin.request.BindListener;
import com.mivaro.mobile.paysdk.pay.sdklogin.request.BindRequester;

/**
 * 官网支付成功页
 */
public class LoginPaySuccessFragment extends BaseFragment implements View.OnClickListener {
    public static final String LOG_TAG = LoginPaySuccessFragment.class.getSimpleName();
    private Button primaryButton;
    private Button closeButton;
    private TextView amountText;
    private TextView hintText;
    private BaseActivity baseActivity;
    private BindRequester loginRequest;
    private Bundle arguments;
    /**
     * Created with the fragment itself before onCreate runs, so it already exists when any click
     * can happen.
     */
    BindListener responseCallback = new LoginPaySuccessCallback(this);

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == IdRes.success_primary_button) {
            FullScreenTip.getInstance().showWithMessage(getActivity(), ResourceHelper.getStringById(PayStringRes.loading_tip));
            loginRequest.bindWithoutPassword(responseCallback);
        } else if (id == IdRes.success_close_button) {
            PayFlowHelper.abortPaySession(CashierStep.ABORT_CANCEL);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host to be LoginPaySuccessActivity; another host throws ClassCastException.
        baseActivity = (LoginPaySuccessActivity) getActivity();
        arguments = getArguments();
        loginRequest = new BindRequester();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.login_pay_success, null);
        interceptClicks(view);
        amountText = (TextView) view.findViewById(IdRes.success_amount_text);
        hintText = (TextView) view.findViewById(IdRes.success_hint_text);
        primaryButton = (Button) view.findViewById(IdRes.success_primary_button);
        closeButton = (Button) view.findViewById(IdRes.success_close_button);
        // payMoney is read as a long (0 if the key is missing), turned into a decimal string and
        // formatted by PayUtils.fenToYuan. Only that result sits inside the coloured font tag. For
        // example, payMoney 1250 is passed as the string "1250".
        amountText.setText(Html.fromHtml("成功支付<font color=\"#ff5a00\">" + PayUtils.fenToYuan(arguments.getLong("payMoney") + "") + "</font>元"));
        // The hint embeds the masked value of PayFlowHelper.lastError, which
        // SdkLoginAccountFragment.submitAccount set from the typed account.
        hintText.setText(ResourceHelper.getStringWithArgs(PayStringRes.pay_success_bind_hint, PwdRuleUtils.maskAccount(PayFlowHelper.lastError)));
        primaryButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        setTitleText("支付成功");
        super.onResume();
    }

}
