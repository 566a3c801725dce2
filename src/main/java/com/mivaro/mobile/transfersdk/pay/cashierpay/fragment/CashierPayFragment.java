/*
 * Shows the payment step for one checked pay channel of the cashier data, then submits the
 * payment. onCreate restores the cashier data and checked channel index from saved state or
 * arguments. onCreateView fills in the channel, discount and amount text and computes payMoney.
 * onResume calls updatePayMode, which picks one of three input modes from whether a password is
 * required and whether it is a simple one. startPayment sends the request, whose result goes to
 * PaymentResponseCallback, while handlePayError turns error codes into dialogs; choosing another
 * channel hides this fragment and adds a CashierCheckedFragment carrying the same data.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.transfersdk.pay.ColorIds;
import com.mivaro.mobile.transfersdk.pay.DrawableRes;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.TransferSdk;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.transfersdk.pay.cashierpay.request.BaseCashierRequest;
import com.mivaro.mobile.transfersdk.pay.cashierpay.request.CashierPayRequest;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.BaseFragment;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.InputUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.MoneyFormatter;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;
import com.mivaro.mobile.transfersdk.pay.common.utils.SafeActivityHandler;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.EditTextKeyboardListener;
import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.TransferPayNewSafeKeyboard;
import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.TransferPaySafeEditText;
import com.mivaro.mobile.transfersdk.pay.common.utils.textinput.ButtonStateHelper;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;
import com.mivaro.mobile.transfersdk.pay.common.view.TransferSdkSecurityEditText;
import com.mivaro.mobile.transfersdk.pay.common.view.TransferSecurityPasswordEditText;
import com.mivaro.mobile.transfersdk.pay.common.view.WebPopUpWindow;
import com.mivaro.mobile.transfersdk.pay.config.AppType;
import com.mivaro.mobile.transfersdk.pay.config.SdkConfig;

import java.util.ArrayList;
import java.util.List;

public class CashierPayFragment extends BaseFragment implements OnClickListener {

    /**
     * Parcelable cashier data, restored in onCreate from saved state or arguments under the key
     * "cashierBean" and written back under that key in onSaveInstanceState and
     * showCheckedFragment.
     */
    CashierResponseInfoBean cashierInfo;
    /**
     * Index into cashierInfo's pay channel list for the channel being paid with; it must be in
     * range, because loadCashierData calls get with it directly.
     */
    int checkedIndex;

    PayChannelInfoBean payChannel;
    private BaseCashierRequest<PaymentResponse> paymentRequest;
    private ResponseCallback<CashierBean> paymentCallback;
    private ArrayList<SalesModeBean> salesModes;

    private TextView channelText; // 支付方式
    private TextView helpText; // 帮助按钮

    private TextView amountText;
    private TextView amountLabelText;

    private LinearLayout payLayout;
    private LinearLayout forgetPwdLayout;
    TransferSecurityPasswordEditText securityPwdEdit;
    private LinearLayout simplePwdLayout;

    private TextView salesModeNameText; // 优惠名称
    private TextView originalMoneyText; // 原始金额
    private LinearLayout salesModeLayout; // 优惠布局

    TransferPaySafeEditText safePwdEdit;
    private TransferPayNewSafeKeyboard safeKeyboard;
    private View rootView;
    private String cardMaskFormat;
    private String channelTitleFormat;
    private String moneyFormat;

    Button confirmButton;
    private View buttonBar;
    BaseDialogActivity dialogActivity;

    private boolean keyboardShown;
    /**
     * Set from the security info in loadCashierData; together with hasPayPassword it selects one
     * of the three modes in updatePayMode.
     */
    boolean simplePwdEnabled;
    private boolean hasPayPassword;
    /**
     * Amount sent with the payment: parsed in onCreateView from the order info, minus the first
     * sales mode's discount when there is one; it stays 0 if parsing fails on first creation.
     */
    private long payMoney;
    /**
     * Filled from the channel's pay tip in onCreateView; it stays empty when there is none, and
     * the help text is then hidden, so the help click cannot open it.
     */
    private String helpUrl = "";

    /**
     * First entry of the cashier's sales modes, or null when there are none; it drives the
     * discount display and the "salseMode" payment parameter.
     */
    private SalesModeBean selectedSalesMode;
    private String[] merchantOrderIds;
    private boolean checkedFlag = false;
    /**
     * Looked up in the activity's view tree, not in this fragment's layout.
     */
    LinearLayout keyboardLayout;

    /**
     * Static, so shared by all instances; updatePayMode sets 1 when no password is needed, 2 for
     * the simple-password input and 3 for the full password input with a confirm button.
     */
    public static int viewState = 0;

    private TextWatcher pwdWatcher = new AmountTextWatcher(this);

    /**
     * Static, package-visible entry that starts a payment with the simple-password flag, giving
     * other classes in the package a way to reach the private startPayment.
     */
    static void submitSimplePassword(CashierPayFragment fragment, String pwd) {
        fragment.startPayment(pwd, true);
    }

    /**
     * Maps a payment error code to a dialog. 0214/0216 offer re-input or find-password and can be
     * dismissed. 0215/0217 offer cancel or forget-password and cannot. 0206, 0234 and 0235/0236
     * show a single confirm button, each with its own listener, and cannot be cancelled. 0220
     * shows a confirm button whose listener dismisses the dialog. Any other code gets cancel and
     * retry buttons with a fallback message.
     */
    static void handlePayError(CashierPayFragment fragment, String errorCode, String errorMsg) {
        if (!"0214".equals(errorCode) && !"0216".equals(errorCode)) {
            if (!"0215".equals(errorCode) && !"0217".equals(errorCode)) {
                if ("0206".equals(errorCode)) {
                    Bundle bundle = new Bundle();
                    CustomDialog.setLeftButtonTextRes(bundle, StringRes.dialog_confirm);
                    CustomDialog.setContent(bundle, errorMsg);
                    CustomDialog.setLeftClickListener(new AbortClickListener(fragment));
                    CustomDialog.showDialog(fragment.getFragmentManager(), bundle).setCancelable(false);
                } else if ("0220".equals(errorCode)) {
                    Bundle bundle = new Bundle();
                    CustomDialog.setLeftButtonTextRes(bundle, StringRes.dialog_confirm);
                    CustomDialog.setContent(bundle, errorMsg);
                    CustomDialog.setLeftClickListener(new DismissDialogClickListener(fragment));
                    CustomDialog.showDialog(fragment.getFragmentManager(), bundle);
                } else if ("0234".equals(errorCode)) {
                    Bundle bundle = new Bundle();
                    CustomDialog.setLeftButtonTextRes(bundle, StringRes.dialog_confirm);
                    CustomDialog.setContent(bundle, errorMsg);
                    CustomDialog.setLeftClickListener(new SuccessClickListener(fragment));
                    CustomDialog.showDialog(fragment.getFragmentManager(), bundle).setCancelable(false);
                } else if (!"0235".equals(errorCode) && !"0236".equals(errorCode)) {
                    // Builds a fallback when no message was given: code "0999" with an empty
                    // message becomes the default error text followed by "(0999)"; with no code
                    // either, it is just the default text.
                    if (TextUtils.isEmpty(errorMsg)) {
                        if (!TextUtils.isEmpty(errorCode)) {
                            errorMsg = ResourceUtils.getString(StringRes.pay_error_default)
                                    + "(" + errorCode + ")";
                        } else {
                            errorMsg = ResourceUtils.getString(StringRes.pay_error_default);
                        }
                    }
                    // If both code and message are still empty here, the default text is used once
                    // more.
                    String content = TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(errorMsg)
                            ? ResourceUtils.getString(StringRes.pay_error_default)
                            : errorMsg;
                    Bundle bundle = new Bundle();
                    CustomDialog.setLeftButtonTextRes(bundle, StringRes.dialog_cancel);
                    CustomDialog.setRightButtonTextRes(bundle, StringRes.dialog_retry);
                    CustomDialog.setContent(bundle, content);
                    CustomDialog.setLeftClickListener(new PayFailureClickListener(fragment));
                    CustomDialog.setRightClickListener(new ChannelActivityClickListener(fragment));
                    CustomDialog.showDialog(fragment.getFragmentManager(), bundle);
                } else {
                    Bundle bundle = new Bundle();
                    CustomDialog.setLeftButtonTextRes(bundle, StringRes.dialog_confirm);
                    CustomDialog.setContent(bundle, errorMsg);
                    CustomDialog.setLeftClickListener(new ErrorClickListener(fragment));
                    CustomDialog.showDialog(fragment.getFragmentManager(), bundle).setCancelable(false);
                }
            } else {
                Bundle bundle = new Bundle();
                CustomDialog.setLeftButtonTextRes(bundle, StringRes.dialog_cancel);
                CustomDialog.setRightButtonTextRes(bundle, StringRes.dialog_forget_pwd);
                CustomDialog.setContent(bundle, errorMsg);
                CustomDialog.setLeftClickListener(new FailureResultClickListener(fragment));
                CustomDialog.setRightClickListener(new ResubmitClickListener(fragment, errorCode));
                CustomDialog.showDialog(fragment.getFragmentManager(), bundle).setCancelable(false);
            }
        } else {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonTextRes(bundle, StringRes.dialog_reinput);
            CustomDialog.setRightButtonTextRes(bundle, StringRes.dialog_find_pwd);
            CustomDialog.setContent(bundle, errorMsg);
            CustomDialog.setLeftClickListener(new ClearInputClickListener(fragment));
            CustomDialog.setRightClickListener(new RetryCodeClickListener(fragment, errorCode));
            CustomDialog.showDialog(fragment.getFragmentManager(), bundle);
        }
    }

    /**
     * Builds the payment parameters and sends them with request code 1001, and paymentCallback
     * handles the response. It needs cashierInfo and payChannel from onCreate and payMoney from
     * onCreateView. The simple-password path (flag "1") runs pwd through InputUtils.encrypt first.
     * The full-password path (flag "2") passes the trimmed text from safePwdEdit unchanged.
     */
    private void startPayment(final String pwd, final boolean isSimplePass) {
        Bundle buildParams = new Bundle();
        buildParams.putString("payOrderId", cashierInfo.getOrderInfo().getOrderId());
        // Rate and installment are always sent as empty strings.
        buildParams.putString("rate", "");
        buildParams.putString("installment", "");
        String payPwd;
        String simplePassFlag;
        if (isSimplePass) {
            payPwd = InputUtils.encrypt(pwd);
            simplePassFlag = "1";
        } else {
            payPwd = pwd;
            simplePassFlag = "2";
        }
        buildParams.putString("payPwd", payPwd);
        buildParams.putString("simplePass", simplePassFlag);
        // Channel fields go under request keys exactly as written, e.g. the channel icon under
        // "rcsCode" and the channel name under "payChannelCode".
        buildParams.putString("rcsCode", payChannel.getChannelIcon());
        buildParams.putString("provideCode", payChannel.getChannelUrl());
        buildParams.putString("payTypeCode", payChannel.getChannelCode());
        buildParams.putString("payChannelCode", payChannel.getChannelName());
        buildParams.putLong("payMoney", payMoney);
        // Card-bound channels add the quick-auth id and bank name; channels without card info send
        // neither key.
        if (payChannel.getCardInfo() != null) {
            buildParams.putString("quickAuthId", payChannel.getCardInfo().getQuickAuthId());
            buildParams.putString("bankName", payChannel.getCardInfo().getBankName());
        }
        if (selectedSalesMode != null) {
            buildParams.putParcelable("salseMode", selectedSalesMode);
        }
        // Added only when non-null and non-empty, so the key is absent rather than holding an
        // empty array.
        if (merchantOrderIds != null && merchantOrderIds.length > 0) {
            buildParams.putStringArray("merchantOrderIds", merchantOrderIds);
        }
        paymentRequest.sendRequest(buildParams, 1001, paymentCallback, PaymentResponse.class);
    }

    /**
     * 判断指定包名的app是否安装
     *
     * @param context 上下文
     * @param packageName 包名
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        // A null or empty package name counts as not installed, without asking the package
        // manager.
        if (packageName == null || "".equals(packageName)) return installed;
        try {
            // GET_UNINSTALLED_PACKAGES also matches apps that were removed but kept their data; a
            // package that cannot be found throws NameNotFoundException, which becomes false.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null)
                installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Sends the user to password recovery. Under the EPA app type it broadcasts one of two intents
     * and finishes the flow with ABORT. For any other app type it opens the app named by
     * app_package_name if it is installed, or else opens its download URL in a viewer, and
     * finishes with FAILURE.
     */
    static void handleForgetPassword(CashierPayFragment fragment, String errorCode) {
        if (SdkConfig.getInstance().getAppType() == AppType.EPA) {
            // Only 0214 and 0215 select the pay-password broadcast; 0216, 0217 and every other
            // code select the mobile-password one.
            if (!"0214".equals(errorCode) && !"0215".equals(errorCode)) {
                TransferSdk.getContext()
                        .sendBroadcast(new Intent("com.mivaro.mobile.paysdk.intent.action.FORGETMOBILEPWD"));
                ResultNavigator.finishWithResult(PayResult.ABORT);
            } else {
                TransferSdk.getContext()
                        .sendBroadcast(new Intent("com.mivaro.mobile.paysdk.intent.action.FORGETPAYPWD"));
                ResultNavigator.finishWithResult(PayResult.ABORT);
            }
        } else {
            if (isAppInstalled(fragment.getActivity(),
                    ResourceUtils.getString(StringRes.app_package_name))) {
                fragment.startActivity(fragment.getActivity().getPackageManager()
                        .getLaunchIntentForPackage(ResourceUtils.getString(StringRes.app_package_name)));
            } else {
                Uri uri = Uri.parse(ResourceUtils.getString(StringRes.app_download_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                fragment.getActivity().startActivity(intent);
            }
            // Both non-EPA paths end the flow with FAILURE right after starting the other
            // activity.
            ResultNavigator.finishWithResult(PayResult.FAILURE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseDialogActivity; any other host makes this cast throw
        // ClassCastException.
        dialogActivity = (BaseDialogActivity) getActivity();
        // The request and its callback are created once per fragment instance and reused by every
        // startPayment call.
        paymentRequest = new CashierPayRequest<>();
        paymentCallback = new PaymentResponseCallback(this);

        channelTitleFormat = ResourceUtils.getString(StringRes.channel_title_format);
        cardMaskFormat = ResourceUtils.getString(StringRes.card_tail_format);
        moneyFormat = ResourceUtils.getString(StringRes.money_format);
        AppLog.logInfoWithTag("jone", "CashierPayFragment oncreat");

        // Saved state takes priority over arguments, so the index and cashier data survive
        // recreation; both sources use the same two keys.
        if (savedInstanceState != null) {
            checkedIndex = savedInstanceState.getInt("checkedModel");
            cashierInfo = savedInstanceState.getParcelable("cashierBean");
            loadCashierData();

        } else {
            // On first creation the arguments must be present, since getArguments() is
            // dereferenced without a null check.
            checkedIndex = getArguments().getInt("checkedModel");
            cashierInfo = getArguments().getParcelable("cashierBean");
            loadCashierData();
        }
    }

    private void loadCashierData() {
        // Always pre-selects the first sales mode; no other choice among several is made here.
        salesModes = cashierInfo.getSalesModes();
        if (salesModes != null && salesModes.size() > 0) {
            selectedSalesMode = salesModes.get(0);
        }
        // getSecurityInfo() must be non-null for these two reads.
        hasPayPassword = cashierInfo.getSecurityInfo().isPasswordRequired();
        simplePwdEnabled = cashierInfo.getSecurityInfo().isSimplePassword();
        List<PayChannelInfoBean> payChannelInfos = cashierInfo.getPayChannels();
        // Throws if checkedIndex is outside the channel list, e.g. index 2 when there are only two
        // channels.
        payChannel = payChannelInfos.get(checkedIndex);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the root element are not resolved
        // against a container.
        rootView = inflater.inflate(LayoutRes.cashier_pay_fragment, null);
        interceptClicks(rootView);
        // This fragment becomes the left icon's click listener; onClick handles the title_left_btn
        // id by finishing the flow with ABORT.
        dialogActivity.showLeftIcon(DrawableRes.back_icon, this);
        dialogActivity.showTitle(StringRes.pay_title);

        // The help text belongs to the activity layout, so it is found through the activity; the
        // same holds for the safe keyboard and keyboard layout below.
        helpText = (TextView) getActivity().findViewById(ViewIds.help_text);
        channelText = (TextView) rootView.findViewById(ViewIds.pay_channel_text);
        confirmButton = (Button) rootView.findViewById(ViewIds.confirm_btn);

        buttonBar = rootView.findViewById(ViewIds.button_bar);
        amountLabelText = (TextView) rootView.findViewById(ViewIds.amount_label_text);
        amountText = (TextView) rootView.findViewById(ViewIds.amount_text);
        securityPwdEdit = (TransferSecurityPasswordEditText) rootView
                .findViewById(ViewIds.security_pwd_edit);
        simplePwdLayout = (LinearLayout) rootView.findViewById(ViewIds.simple_pwd_layout);
        payLayout = (LinearLayout) rootView.findViewById(ViewIds.pay_layout);
        safeKeyboard = (TransferPayNewSafeKeyboard) dialogActivity
                .findViewById(ViewIds.safe_keyboard);
        safeKeyboard.setActionListener(new KeyboardSubmitListener(this));

        keyboardLayout = (LinearLayout) dialogActivity.findViewById(ViewIds.keyboard_layout);
        safePwdEdit = (TransferPaySafeEditText) rootView
                .findViewById(ViewIds.safe_pwd_edit);
        forgetPwdLayout = (LinearLayout) rootView.findViewById(ViewIds.forget_pwd_layout);
        salesModeLayout = (LinearLayout) rootView.findViewById(ViewIds.sales_mode_layout);
        originalMoneyText = (TextView) rootView.findViewById(ViewIds.original_money_text);
        salesModeNameText = (TextView) rootView.findViewById(ViewIds.sales_mode_name_text);
        confirmButton.setOnClickListener(this);
        channelText.setOnClickListener(this);
        forgetPwdLayout.setOnClickListener(this);
        helpText.setOnClickListener(this);
        safePwdEdit.addTextChangedListener(pwdWatcher);
        // Card channels show bank name and card type plus the digits after the last '*' of the
        // masked number. For "6222****1234", lastIndexOf gives 7 and the tail is "1234"; a number
        // with no '*' gives -1, so the whole number is used.
        if (payChannel.getCardInfo() != null) {
            StringBuilder tempBuild = new StringBuilder();
            String cardNo = payChannel.getCardInfo().getCardNo();
            tempBuild.append(payChannel.getCardInfo().getBankName() + payChannel.getCardInfo().getCardType())
                    .append(String.format(cardMaskFormat, cardNo.substring(cardNo.lastIndexOf("*") + 1)));
            channelText.setText(String.format(channelTitleFormat, tempBuild.toString()));
        } else {
            channelText
                    .setText(String.format(channelTitleFormat, payChannel.getChannelAlias()));
        }

        // A non-empty pay tip both shows the help text and becomes the URL that the help click
        // opens.
        if (!TextUtils.isEmpty(payChannel.getPayTip())) {
            forgetPwdLayout.setClickable(true);
            helpText.setVisibility(View.VISIBLE);
            helpUrl = payChannel.getPayTip();
        } else {
            forgetPwdLayout.setClickable(true);
            helpText.setVisibility(View.GONE);
        }

        // The base amount is the order info's getOrderStatus value parsed as a long. It is parsed
        // again each time the view is created, so the discount below is subtracted only once per
        // creation when parsing succeeds; on failure payMoney keeps its earlier value.
        try {
            payMoney = Long.parseLong(cashierInfo.getOrderInfo()
                    .getOrderStatus());
        } catch (Exception e) {
            AppLog.logError("money parse error");
        }

        if (selectedSalesMode != null) {

            salesModeLayout.setVisibility(View.VISIBLE);
            // The original amount is shown struck through, in italic monospace, beside the
            // discounted total.
            originalMoneyText.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            originalMoneyText.setTypeface(Typeface.MONOSPACE,
                    Typeface.ITALIC);
            String orderMoney = MoneyFormatter
                    .formatAmount(cashierInfo.getOrderInfo().getOrderStatus());
            originalMoneyText.setText(orderMoney);
            salesModeNameText.setText(selectedSalesMode.getSalesModeName());
            // Subtracts the discount: 10000 with a discount of 1500 gives 8500. A discount that
            // cannot be parsed leaves payMoney undiscounted.
            try {
                long transferMoney = Long.parseLong(selectedSalesMode.getDiscountAmount());
                payMoney -= transferMoney;
            } catch (Exception e) {
                AppLog.logError("money parse error");
            }
        } else {
            salesModeLayout.setVisibility(View.GONE);
        }

        // The final amount is passed to MoneyFormatter as a string and then wrapped in the money
        // format.
        amountText.setText(String.format(moneyFormat,
                MoneyFormatter.formatAmount(payMoney + "")));

        AppLog.logInfoWithTag("jone", "CashierPayFragment onCreateView");
        return rootView;
    }

    /**
     * Posts message 1 to keyboardHandler, then hides the safe keyboard directly if it is visible.
     * onClick calls it for each navigation or submission; it relies on safeKeyboard, which
     * onDestroy clears.
     */
    final void hideKeyboard() {
        keyboardHandler.sendEmptyMessage(1);
        if (safeKeyboard.getVisibility() == View.VISIBLE) {
            safeKeyboard.hide();
        }
    }




    /**
     * One keyboard listener, shared by whichever password input updatePayMode activates.
     */
    EditTextKeyboardListener keyboardListener = new KeyboardStateListener(this);
    /**
     * Receives the message 1 that hideKeyboard sends.
     */
    SafeActivityHandler keyboardHandler = new VisibilityHandler(this, dialogActivity);


    /**
     * Chooses the input mode and sets viewState. Without a password the confirm button is enabled
     * (1). A simple password shows the security password input on the safe keyboard and hides the
     * confirm button (2). Otherwise the full password input is shown with a confirm button (3). It
     * runs on every onResume, so the views from onCreateView must exist.
     */
    public final void updatePayMode() {

        // The two ifs are complementary because hasPayPassword does not change between them, so
        // exactly one block runs.
        if (!hasPayPassword) {
            keyboardShown = false;
            ButtonStateHelper.setButtonEnabledState(confirmButton, true);
            payLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            buttonBar.setVisibility(View.VISIBLE);
            confirmButton.setTextColor(ResourceUtils.getColor(ColorIds.confirm_text_color));
            dialogActivity.showTitle(StringRes.pay_title);
            viewState = 1;
        }
        if (hasPayPassword) {
            // Recorded so that showCheckedFragment can pass it on as "isKeyboardShow".
            keyboardShown = true;
            if (simplePwdEnabled) {
                securityPwdEdit.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                buttonBar.setVisibility(View.GONE);
                safeKeyboard.setKeyboardType(3);
                TransferSdkSecurityEditText editText = (TransferSdkSecurityEditText) securityPwdEdit
                        .getEditText();
                editText.setKeyboard(safeKeyboard);
                editText.setListener(keyboardListener);
                editText.hideKeyboard();
                safeKeyboard.setDoneListener(new KeyboardCloseListener(this));
                editText.setOnFocusChangeListener(focusListener);
                // requestFocus alone does not produce a focus change on a view that already has
                // focus, which is why refreshFocus runs first in that case.
                if (editText.isFocused()) {
                    editText.refreshFocus();
                }
                editText.requestFocus();
                dialogActivity.showTitle(StringRes.pay_title);
                viewState = 2;
                // This mode has no confirm button, so submitting the simple password depends on
                // this listener.
                securityPwdEdit.listener = new PasswordInputListener(this);
            } else {
                dialogActivity.showTitle(StringRes.pay_title);
                // In this mode the confirm button in onClick submits the password.
                viewState = 3;
                confirmButton.setVisibility(View.VISIBLE);
                buttonBar.setVisibility(View.VISIBLE);
                simplePwdLayout.setVisibility(View.VISIBLE);
                safePwdEdit.setKeyboard(safeKeyboard);
                safePwdEdit.setListener(keyboardListener);
                safePwdEdit.hideKeyboard();
                safePwdEdit.setOnFocusChangeListener(focusListener);
                // Same focus refresh as in the simple-password branch.
                if (safePwdEdit.isFocused()) {
                    safePwdEdit.refreshFocus();
                }
                safePwdEdit.requestFocus();
            }
        }
    }

    /**
     * Brings this fragment back after a channel choice. The back icon now uses
     * AbortOnlyClickListener, the title is reset when the host is a BaseActivity, and the hidden
     * fragment is shown again.
     */
    public final void showPayFragment() {
        dialogActivity.showLeftIcon(DrawableRes.back_icon, new AbortOnlyClickListener(this));
        int titleRes = StringRes.pay_title;
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showTitle(titleRes);
        }
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.show(CashierPayFragment.this);
        // commitAllowingStateLoss lets this run even after the activity has saved its state, but
        // the change is then lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Gives a new CashierCheckedFragment the same index and cashier data, plus whether a password
     * keyboard is in use, and adds it under its simple class name. This fragment is only hidden,
     * not removed, so showPayFragment can show it again.
     */
    private void showCheckedFragment() {
        Bundle args = new Bundle();
        args.putInt("checkedModel", checkedIndex);
        args.putParcelable("cashierBean", cashierInfo);
        args.putBoolean("isKeyboardShow", keyboardShown);
        CashierCheckedFragment checkedFragment = new CashierCheckedFragment();
        checkedFragment.setArguments(args);
        dialogActivity.addFragment(checkedFragment,
                CashierCheckedFragment.class.getSimpleName());
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.hide(CashierPayFragment.this);
        transaction.commitAllowingStateLoss();
        Window window = dialogActivity.getWindow();
        if ((window.getAttributes().softInputMode == LayoutParams.SOFT_INPUT_STATE_VISIBLE)) {
            InputUtils.hideSoftInput(dialogActivity);
        }
    }

    @Override
    public void onClick(final View v) {

        final int id = v.getId();
        // The back icon finishes the whole flow with ABORT before hiding the keyboard.
        if (id == ViewIds.title_left_btn) {
            ResultNavigator.finishWithResult(PayResult.ABORT);
            hideKeyboard();
        } else if (id == ViewIds.pay_channel_text) {
            hideKeyboard();
            showCheckedFragment();
        } else if (id == ViewIds.confirm_btn) {
            // The paying tip is shown before the request is sent. The entered text is trimmed and
            // sent on the full-password path, flag "2".
            TipManager.getInstance().showInAltParent(dialogActivity,
                    ResourceUtils.getString(StringRes.paying_tip));
            String paCardPwd = safePwdEdit.getEditableText().toString().trim();
            startPayment(paCardPwd, false);
            hideKeyboard();
            InputUtils.hideSoftInput(getActivity());
        } else if (id == ViewIds.help_text) {
            InputUtils.hideSoftInput(getActivity());
            // The help page opens in a full-width pop-up anchored at the bottom of this fragment's
            // root view.
            WebPopUpWindow webpop = new WebPopUpWindow(dialogActivity, LayoutParams.MATCH_PARENT);
            webpop.showPage(helpUrl, ResourceUtils.getString(StringRes.help_title));
            webpop.showAtBottom(rootView);
            hideKeyboard();
        } else if (id == ViewIds.forget_pwd_layout) {
            hideKeyboard();
            showCheckedFragment();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the reference to the activity-owned keyboard view when the fragment is destroyed.
        safeKeyboard = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        FragmentActivity activity = getActivity();
        ResourceUtils.getString(StringRes.page_cashier_pay);
        // Page tracking here pairs with onResume, which reports the page under the
        // page_cashier_pay name.
        PageTracker.onPause(activity);
        super.onPause();
    }

    @Override
    public void onResume() {
        PageTracker.onResume(getActivity(),
                ResourceUtils.getString(StringRes.page_cashier_pay));
        super.onResume();
        // Runs after super.onResume, once the views from onCreateView are in place, and resets the
        // input mode each time the fragment returns.
        updatePayMode();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the index and cashier data are saved; the pay channel, sales mode and payMoney are
        // rebuilt from them in onCreate and onCreateView.
        outState.putInt("checkedModel", checkedIndex);
        outState.putParcelable("cashierBean", cashierInfo);
    }

    /**
     * Focus listener that updatePayMode sets on the active password input.
     */
    OnFocusChangeListener focusListener = new FocusChangeListener(this);

}
