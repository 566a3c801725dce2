/*
 * Shows the cashier payment screen for one pay mode, chosen from the shared
 * CashierPrepareResponseBean singleton by the "checkedModel" index argument. onCreate reads the
 * security flags and the selected stamp, and onCreateView binds the views and fills in the
 * pay-mode label, protocol link and total amount. On every resume, refreshPayState picks one of
 * three steps (no password, phone digit password, text pay password) and records it in the static
 * payStep. Confirm leads to submitPayment, which sends a Bundle through SmsRequestFlow with
 * PaymentPrepareCallback. showPayErrorDialog maps error codes to dialogs whose buttons are handled
 * by listener classes holding the fragment. Switching hides this fragment behind
 * CashierCheckedFragment, and showFragment shows it again with the title that matches payStep.
 */
package com.mivaro.mobile.paysdk.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.BaseDialogActivity;
import com.mivaro.mobile.paysdk.BaseFragment;
import com.mivaro.mobile.paysdk.ColorIds;
import com.mivaro.mobile.paysdk.CustomDialog;
import com.mivaro.mobile.paysdk.DrawableIds;
import com.mivaro.mobile.paysdk.LayoutIds;
import com.mivaro.mobile.paysdk.ResourceIds;
import com.mivaro.mobile.paysdk.SdkContextHolder;
import com.mivaro.mobile.paysdk.StringIds;
import com.mivaro.mobile.paysdk.config.SdkChannel;
import com.mivaro.mobile.paysdk.config.SdkConfig;
import com.mivaro.mobile.paysdk.core.PayResultCode;
import com.mivaro.mobile.paysdk.core.net.ResponseCallback;
import com.mivaro.mobile.paysdk.model.payment.CashierPaymentPrepare;
import com.mivaro.mobile.paysdk.model.sdk.CashierPrepareResponseBean;
import com.mivaro.mobile.paysdk.model.sdk.EppAccountStampBean;
import com.mivaro.mobile.paysdk.ui.request.sms.SmsRequestFlow;
import com.mivaro.mobile.paysdk.ui.request.sms.SmsRequestSender;
import com.mivaro.mobile.paysdk.utils.ActivityKeyboardHelper;
import com.mivaro.mobile.paysdk.utils.AmountUtils;
import com.mivaro.mobile.paysdk.utils.KeyboardTimer;
import com.mivaro.mobile.paysdk.utils.PayExitHelper;
import com.mivaro.mobile.paysdk.utils.ResourceUtils;
import com.mivaro.mobile.paysdk.utils.log.Logger;
import com.mivaro.mobile.paysdk.utils.view.ButtonUtils;
import com.mivaro.mobile.paysdk.view.KeyInterceptor;
import com.mivaro.mobile.paysdk.view.PopupDialog;
import com.mivaro.mobile.paysdk.view.SecurityPasswordEditText;

public class CashierPayFragment extends BaseFragment implements OnClickListener {

    /**
     * 当前支付步骤：1 无需密码，2 手机数字密码，3 支付密码输入框
     */
    public static int payStep = 0;

    /**
     * 屏幕高度
     */
    int screenHeight;

    private View rootView;
    /**
     * 切换
     */
    private TextView switchView;
    /**
     * 支付模式
     */
    private TextView payModeView;
    /**
     * 协议链接地址
     */
    private TextView protocolLinkView;
    /**
     * 总支付金额
     */

    private TextView totalFeeView;
    /**
     * 确认按钮
     */
    Button confirmButton;
    /**
     * 协议布局
     */
    private LinearLayout protocolLayout;

    /**
     * Holds the selected stamp's protocol URL and is passed as the PopupDialog content when
     * tv_protocol is tapped; it stays "" when the stamp has no URL.
     */
    private String protocol = "";
    /**
     * BaseDialogActivity
     */
    BaseDialogActivity dialogActivity;
    /**
     * 请求支付流程
     */
    private SmsRequestSender<CashierPaymentPrepare> paymentRequest;
    /**
     * 请求支付流程接口回调
     */
    private ResponseCallback<CashierPaymentPrepare> paymentCallback;
    /**
     * 已选择的支付方式
     */
    private EppAccountStampBean selectedPayStamp;
    /**
     * 收银台所有数据
     */
    private CashierPrepareResponseBean prepareResponse;
    /**
     * 倒计时
     */
    private KeyboardTimer countdownTimer;
    /**
     * 密码键盘
     */
    SecurityPasswordEditText passwordInput;

    /**
     * 软键盘
     */
    private LinearLayout inputLayout;
    /**
     * 支付密码上面布局
     */
    private LinearLayout passwordSection;
    /**
     * 是否需要支付密码
     */
    private boolean requirePaymentPwd;
    /**
     * 是否开启手机数字键盘
     */
    boolean openPhonePwd;
    /**
     * 支付密码输入框
     */
    EditText payPwdEdit;

    /**
     * Loaded in onCreate; it wraps the whole pay-mode text shown in payModeView.
     */
    private String bankFormat;

    /**
     * Loaded in onCreate; it formats the card's end number that is appended after the bank name
     * and card type.
     */
    private String cardEndFormat;
    /**
     * 切换支付方式标识
     */
    int checkedModelIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogActivity = (BaseDialogActivity) getActivity();
        prepareResponse = CashierPrepareResponseBean.getInstance();
        // The two security flags are read once here, and refreshPayState decides the step only
        // from these cached values.
        requirePaymentPwd = prepareResponse.getSecurity().isIsReqPaymentPwd();
        openPhonePwd = prepareResponse.getSecurity().isIsOpenPhonePwd();
        paymentRequest = new SmsRequestFlow<CashierPaymentPrepare>();
        paymentCallback = new PaymentPrepareCallback(this);
        // A stamp is selected only when the "checkedModel" argument exists; for example,
        // checkedModel 1 picks the second entry of getPayModeStamp().
        if (prepareResponse != null && getArguments() != null && getArguments().containsKey("checkedModel")) {
            checkedModelIndex = getArguments().getInt("checkedModel");
            selectedPayStamp = prepareResponse.getPayModeStamp().get(checkedModelIndex);
        }

        bankFormat = ResourceUtils.getString(StringIds.pay_mode_format);
        cardEndFormat = ResourceUtils.getString( StringIds.card_end_format);
        Logger.debug("paytag", "CashierPayFragment oncreat" + selectedPayStamp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout params come from the fragment
        // container, not from the XML root.
        rootView = inflater.inflate(LayoutIds.fragment_cashier_pay, null);
        setLoggingClickListener(rootView);
        //        设置显示收银台title
        dialogActivity.showCloseButton(DrawableIds.close_icon, this);
        dialogActivity.setTitleText(StringIds.title_pay_pwd);
        switchView = (TextView) rootView.findViewById(ResourceIds.tv_switch);
        confirmButton = (Button) rootView.findViewById(ResourceIds.btn_confirm);
        payModeView = (TextView) rootView.findViewById(ResourceIds.tv_pay_mode);
        protocolLinkView = (TextView) rootView.findViewById(ResourceIds.tv_protocol);
        totalFeeView = (TextView) rootView.findViewById(ResourceIds.tv_total_fee);
        passwordInput = (SecurityPasswordEditText) rootView.findViewById(ResourceIds.security_pwd_edit);
        inputLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_pwd_input);
        passwordSection = (LinearLayout) rootView.findViewById(ResourceIds.layout_pwd_section);
        payPwdEdit = (EditText) rootView.findViewById(ResourceIds.et_pay_pwd);
        protocolLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_protocol);
        confirmButton.setOnClickListener(this);
        switchView.setOnClickListener(this);
        protocolLinkView.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
        payPwdEdit.addTextChangedListener(textWatcher);
        //        设置支付模式
        if (selectedPayStamp.getQpayStamp() != null) {
            String bankNameAndType = selectedPayStamp.getQpayStamp().getBankName() + selectedPayStamp.getQpayStamp().getTypecn();
            String lastCardNo = String.format(cardEndFormat, selectedPayStamp.getQpayStamp().getEndNum());
            bankNameAndType += lastCardNo;
            payModeView.setText(String.format(bankFormat, bankNameAndType));
        } else {
            payModeView.setText(String.format(bankFormat, selectedPayStamp.getName()));
        }
        // With a URL, the link is shown and the surrounding layout is made not clickable, so taps
        // open the protocol. Without one, the layout stays clickable and onClick sends a
        // layout_protocol tap to showCheckedFragment.
        if (!TextUtils.isEmpty(selectedPayStamp.getProtocolUrl())) {
            protocolLinkView.setVisibility(View.VISIBLE);
            protocolLayout.setClickable(false);
            protocol = selectedPayStamp.getProtocolUrl();
        } else {
            protocolLinkView.setVisibility(View.GONE);
            protocolLayout.setClickable(true);
        }
        //          显示支付金额
        String totalFeeFormat = ResourceUtils.getString(StringIds.total_fee_format);
        // The amount comes from the singleton again, not from prepareResponse, and is formatted by
        // AmountUtils before it is put into the total-fee template.
        String totalFee = AmountUtils.formatAmount(CashierPrepareResponseBean.getInstance().getOrderInfo().getTotalFee());
        totalFeeView.setText(String.format(totalFeeFormat, totalFee));
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        Logger.debug("paytag", "CashierPayFragment onCreateView");
        return rootView;
    }

    /**
     * A field initializer runs during construction, so the watcher already exists when
     * onCreateView registers it on payPwdEdit.
     */
    private TextWatcher textWatcher = new PayPwdWatcher(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("paytag", "CashiePayment onDestroyView");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == ResourceIds.btn_close) {
            PayExitHelper.exit(PayResultCode.ABORT);
        } else if (viewId == ResourceIds.tv_switch) {
            showCheckedFragment();
        } else if (viewId == ResourceIds.btn_confirm) {
            // The blocking "paying" indicator is shown before the request is sent. The password is
            // trimmed, and in step 1 the field is never shown, so it is normally empty.
            KeyInterceptor.getInstance().show(dialogActivity, ResourceUtils.getString(StringIds.paying_message));
            submitPayment(payPwdEdit.getEditableText().toString().trim());
            ActivityKeyboardHelper.hideKeyboard(getActivity());
        } else if (viewId == ResourceIds.tv_protocol) {
            ActivityKeyboardHelper.hideKeyboard(getActivity());
            // Protocol text opens in a PopupDialog anchored to rootView; the keyboard is hidden
            // first so it does not cover the popup.
            PopupDialog mPopDialog = new PopupDialog(dialogActivity, -1);
            mPopDialog.setContent(protocol, ResourceUtils.getString(StringIds.protocol_title));
            mPopDialog.show(rootView);

        } else if (viewId == ResourceIds.layout_protocol) {
            showCheckedFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the step, title and keyboard timer are set up again each time
        // the fragment comes back to the foreground.
        refreshPayState();
    }

    /**
     * 提交支付 支付密码鉴权
     */
    final void submitPayment(String password) {
        // Common keys go to every request. The order identifiers come from prepareResponse's order
        // info, and payPwd carries the trimmed text from the caller.
        Bundle args = new Bundle();
        args.putString("payMode", selectedPayStamp.getPayMode());
        args.putString("payOrderId", prepareResponse.getOrderInfo().getPayOrderId());
        args.putString("orderType", prepareResponse.getOrderInfo().getOrderType());
        args.putString("tradeOrderId", prepareResponse.getOrderInfo().getTradeOrderId());
        args.putString("payPwd", password);

        // Only "QuickPay" adds the card's authPK and bankRescId, taken from the qpay stamp; equals
        // is called on getPayMode(), so that value must be non-null here.
        if (selectedPayStamp.getPayMode().equals("QuickPay")) {
            args.putString("authPK", selectedPayStamp.getQpayStamp().getAuthPK());
            args.putString("bankRescId", selectedPayStamp.getQpayStamp().getBankRescId());
        }
        // The response is parsed as CashierPaymentPrepare and delivered to paymentCallback, which
        // holds this fragment.
        paymentRequest.sendRequest(args, 2, paymentCallback, CashierPaymentPrepare.class);
    }

    /**
     * 根据错误码弹出对应的提示框
     */
    static void showPayErrorDialog(CashierPayFragment fragment, String code, String message) {
        // PAY006/PAY004 get the pay006 button pair, and the right listener receives the code.
        // PAY003/PAY005 get the pay003 pair and cannot be cancelled. PAY008 gets one
        // non-cancelable button, and GW_0030 gets one cancelable button. Any other code gets the
        // generic two-button error dialog.
        if (!"PAY006".equals(code) && !"PAY004".equals(code)) {
            if (!"PAY003".equals(code) && !"PAY005".equals(code)) {
                if ("PAY008".equals(code)) {
                    Bundle bundle = new Bundle();
                    CustomDialog.setLeftBtnTxt(bundle, StringIds.dialog_single_btn);
                    CustomDialog.setContent(bundle, message);
                    CustomDialog.setLeftBtnClick(new Pay008Listener(fragment));
                    CustomDialog.show(fragment.getFragmentManager(), bundle).setCancelable(false);
                } else if ("GW_0030".equals(code)) {
                    Bundle bundle = new Bundle();
                    CustomDialog.setLeftBtnTxt(bundle, StringIds.dialog_single_btn);
                    CustomDialog.setContent(bundle, message);
                    CustomDialog.setLeftBtnClick(new Gw0030Listener(fragment));
                    CustomDialog.show(fragment.getFragmentManager(), bundle);
                } else {
                    Bundle bundle = new Bundle();
                    CustomDialog.setLeftBtnTxt(bundle, StringIds.dialog_left_btn);
                    CustomDialog.setRightBtnTxt(bundle, StringIds.pay_error_right_btn);
                    CustomDialog.setContent(bundle, message);
                    CustomDialog.setLeftBtnClick(new PayErrorLeftListener(fragment));
                    CustomDialog.setRightBtnClick(new PayErrorRightListener(fragment));
                    CustomDialog.show(fragment.getFragmentManager(), bundle);
                }
            } else {
                Bundle bundle = new Bundle();
                CustomDialog.setLeftBtnTxt(bundle, StringIds.dialog_left_btn);
                CustomDialog.setRightBtnTxt(bundle, StringIds.pay003_right_btn);
                CustomDialog.setContent(bundle, message);
                CustomDialog.setLeftBtnClick(new Pay003LeftListener(fragment));
                CustomDialog.setRightBtnClick(new Pay003RightListener(fragment, code));
                CustomDialog.show(fragment.getFragmentManager(), bundle).setCancelable(false);
            }
        } else {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftBtnTxt(bundle, StringIds.pay006_left_btn);
            CustomDialog.setRightBtnTxt(bundle, StringIds.pay006_right_btn);
            CustomDialog.setContent(bundle, message);
            CustomDialog.setLeftBtnClick(new Pay006LeftListener(fragment));
            CustomDialog.setRightBtnClick(new Pay006RightListener(fragment, code));
            CustomDialog.show(fragment.getFragmentManager(), bundle);
        }
    }

    /**
     * 检测是否安装app
     *
     * @param context
     * @param packagename
     * @return
     */
    static boolean isAppInstalled(Context context, String packagename) {
        boolean bl = false;
        // An empty or null package name returns false without querying the PackageManager.
        if (TextUtils.isEmpty(packagename))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled with their data
            // kept. A name that is not found throws NameNotFoundException, which is swallowed so
            // the method returns false.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null)
                bl = true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return bl;
    }

    /**
     * 忘记密码：EPA 渠道发送广播，否则打开应用或其下载地址
     */
    static void goToForgetPwd(CashierPayFragment fragment, String code) {
        // On the EPA channel, PAY006 and PAY003 broadcast FORGETPAYPWD and every other code
        // broadcasts FORGETMOBILEPWD; both then exit with ABORT.
        if (SdkConfig.getInstance().getChannel() == SdkChannel.EPA) {
            if (!"PAY006".equals(code) && !"PAY003".equals(code)) {
                SdkContextHolder.getContext()
                        .sendBroadcast(new Intent("com.mivaro.mobile.paysdk.intent.action.FORGETMOBILEPWD"));
                PayExitHelper.exit(PayResultCode.ABORT);
            } else {
                SdkContextHolder.getContext()
                        .sendBroadcast(new Intent("com.mivaro.mobile.paysdk.intent.action.FORGETPAYPWD"));
                PayExitHelper.exit(PayResultCode.ABORT);
            }
        } else {
            // Off the EPA channel, the app named by app_package_name is launched if it is
            // installed, otherwise its download URL is opened in a VIEW intent, and payment exits
            // with FAILURE.
            if (isAppInstalled(fragment.getActivity(), ResourceUtils.getString(StringIds.app_package_name))) {
                fragment.startActivity(fragment.getActivity().getPackageManager()
                        .getLaunchIntentForPackage(ResourceUtils.getString(StringIds.app_package_name)));
            } else {
                Uri uri = Uri.parse(ResourceUtils.getString(StringIds.app_download_url));
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                fragment.getActivity().startActivity(intent);
            }
            PayExitHelper.exit(PayResultCode.FAILURE);
        }
    }

    /**
     * 显示切换支付方式
     */
    private void showCheckedFragment() {
        // The current index is passed so the chooser knows the active mode. The chooser is added
        // before this fragment is hidden, and commitAllowingStateLoss lets the hide go through
        // even after state has been saved.
        Bundle arg = new Bundle();
        arg.putInt("checkedModel", checkedModelIndex);
        CashierCheckedFragment checkedFragment = new CashierCheckedFragment();
        checkedFragment.setArguments(arg);
        dialogActivity.addFragment(checkedFragment, CashierCheckedFragment.class.getSimpleName());
        FragmentTransaction tran = getFragmentManager().beginTransaction();
        tran.hide(this);
        tran.commitAllowingStateLoss();
        // The equality matches only when softInputMode is exactly SOFT_INPUT_STATE_VISIBLE with no
        // adjust flags, and only then is the keyboard forced closed.
        if (dialogActivity.getWindow().getAttributes().softInputMode == 4) {
            ActivityKeyboardHelper.hideKeyboard(dialogActivity);
        }
    }

    /**
     * 刷新切换支付方式
     */
    public final void refreshPayState() {
        // Without a required password, the confirm button is enabled and shown with the password
        // section, and the step is 1. With one, the phone-password flag chooses between step 2 and
        // step 3.
        if (!requirePaymentPwd) {
            ButtonUtils.setEnabledState(confirmButton, true);
        }
        if (!requirePaymentPwd) {
            passwordSection.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setTextColor(ResourceUtils.getColor(ColorIds.confirm_text_color));
            dialogActivity.setTitleText(StringIds.title_no_pwd);
            payStep = 1;
        }
        if (requirePaymentPwd) {
            if (openPhonePwd) {
                passwordInput.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                // Step 2 uses the security digit input with a numeric password type and hides
                // confirm, so completion goes through PasswordInputListener. A new KeyboardTimer
                // is created and started on each call.
                countdownTimer = new KeyboardTimer(passwordInput.getEditText(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, getActivity());
                countdownTimer.start();
                dialogActivity.setTitleText(StringIds.title_phone_pwd);
                payStep = 2;
                passwordInput.setInputListener(new PasswordInputListener(this));
            } else {
                dialogActivity.setTitleText(StringIds.title_pay_pwd);
                payStep = 3;
                confirmButton.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.VISIBLE);
                // Step 3 shows the text password field and confirm button, and its KeyboardTimer
                // targets payPwdEdit with a text password input type.
                countdownTimer = new KeyboardTimer(payPwdEdit, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getActivity());
                countdownTimer.start();
            }
        }
    }

    /**
     * 显示支付界面，保持之前的状态
     */
    public final void showFragment() {
        // On return from the chooser, the close button is re-registered with CloseButtonListener
        // instead of this fragment's onClick.
        dialogActivity.showCloseButton(DrawableIds.close_icon, new CloseButtonListener(this));
        switch (payStep) {
            case 1:
                setTitleText(StringIds.title_no_pwd);
                break;
            case 2:
                setTitleText(StringIds.title_phone_pwd);
                break;
            case 3:
                setTitleText(StringIds.title_pay_pwd);
                break;
            default:
                break;
        }
        // Reverses the hide from showCheckedFragment; the state-loss-tolerant commit is used here
        // as well.
        FragmentTransaction tran = getFragmentManager().beginTransaction();
        tran.show(this);
        tran.commitAllowingStateLoss();
    }
}
