/*
 * Short-password sheet, pushed by RechargePayFragment.showPayPage when useSimpleMode is true.
 * onCreate reads the cashier response, amount and channel index from the arguments and creates the
 * safe keyboard, the request and the PaymentCallback used by the base class. onCreateView binds
 * the keyboard, with key type 3, to the EditText inside TransferSecurityPasswordEditText, shows
 * it, and wires the input, keyboard and title-bar listeners to this fragment. There is no pay
 * button; enterSubmittingState, resetInputState and clearInputAndRetrievePassword move the sheet
 * between locked, idle and cleared states. The idle flag tracks an outstanding submission and is
 * what isBackHandled reports.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.kernel.password.find.PayPwdRetriever;
import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.Colors;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.listener.CashierRequester;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.PayChannelInfoBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ErrorDialogHelper;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard.SafeKeyboardPopWindow;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.SheetTransferTitleBar;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TransferSdkLoadingView;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TransferSecurityPasswordEditText;

/** 简易密码支付 */
public class RechargeSimpleFragment extends RechargeHandlerBaseFragment {
    private EditText passwordEdit;
    TransferSecurityPasswordEditText securityEdit;
    private View rootView;
    SafeKeyboardPopWindow safeKeyboard;
    CashierResponseInfoBean cashierResponse;
    TransferSdkLoadingView loadingView;
    /**
     * Package-visible so the static helpers below can change it; false only between
     * enterSubmittingState and resetInputState.
     */
    boolean idle = true;
    private int channelIndex;
    long payMoney;
    PayChannelInfoBean payChannel;
    SheetTransferTitleBar titleBar;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ownerFragment = this;
        cashierResponse = (CashierResponseInfoBean) getArguments().getParcelable("cashierPrepaResponseInfoBean");
        payMoney = getArguments().getLong("payMoney");
        channelIndex = getArguments().getInt("checkedModel");
        // Shares the channel index with the base class through selectedIndex.
        selectedIndex = channelIndex;
        // The index must fall inside getPayChannels(), or get() throws IndexOutOfBoundsException.
        payChannel = (PayChannelInfoBean) cashierResponse.getPayChannels().get(channelIndex);
        // Created in onCreate because onCreateView attaches it to the inner EditText.
        safeKeyboard = new SafeKeyboardPopWindow(activity);
        paymentRequest = new CashierRequester<>();
        callback = new PaymentCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(LayoutRes.C, null);
        setClickInterceptor(rootView);
        securityEdit = (TransferSecurityPasswordEditText) rootView.findViewById(IdRes.bh);
        loadingView = (TransferSdkLoadingView) rootView.findViewById(IdRes.bi);
        titleBar = (SheetTransferTitleBar) rootView.findViewById(IdRes.bj);
        // The keyboard types into the inner EditText of the secure field rather than the secure
        // field itself.
        passwordEdit = securityEdit.getEditText();
        safeKeyboard.attachEditText(passwordEdit);
        safeKeyboard.setKeyType(3);
        titleBar.setContent(StringRes.aq, Colors.c, StringRes.x);
        // The keyboard opens as soon as the view is created, after the key type has been set.
        safeKeyboard.show();
        securityEdit.listener = new SimpleSecureInputListener(this);
        safeKeyboard.setKeyboardListener(new SimpleKeyboardListener(this));
        titleBar.setListener(new SimpleTitleBarListener(this));
        return rootView;
    }

    @Override
    public final boolean isBackHandled() {
        // True while a submission is in flight, which blocks back navigation during it.
        return !idle;
    }

    /** Locks the input while the payment is being submitted. */
    static void enterSubmittingState(RechargeSimpleFragment fragment) {
        // Only locks the UI and clears idle; it neither stores the password nor sends the request.
        fragment.titleBar.setClickEnabled(false);
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.idle = false;
        if (fragment.safeKeyboard != null) {
            fragment.safeKeyboard.setKeyboardEnabled(false);
            fragment.safeKeyboard.hide();
        }
    }

    /**
     * Unlike the dense sheet, the title bar is enabled first and the secure field is cleared
     * through reset().
     */
    private void resetInputState() {
        titleBar.setClickEnabled(true);
        loadingView.setVisibility(View.GONE);
        idle = true;
        if (safeKeyboard != null) {
            safeKeyboard.setKeyboardEnabled(true);
        }
        // Null-checked because this can run from a verify hook when the view was never created.
        if (securityEdit != null) {
            securityEdit.reset();
        }
    }

    /** Clears the entered password and starts the password retrieval flow. */
    static void clearInputAndRetrievePassword(RechargeSimpleFragment fragment) {
        // Uses the mobile retrieval flow, where the dense sheet calls retrievePayPwd.
        fragment.securityEdit.reset();
        new PayPwdRetriever().retrieveMobilePayPwd(fragment.activity,
                fragment.cashierResponse.getOrderInfo().getPayOrderId());
    }

    @Override
    protected final void onVerifyResult(String code, String message) {
        super.onVerifyResult(code, message);
        // The sheet is reset before any error dialog, so the entered digits are already cleared
        // when it appears.
        resetInputState();
        // An empty code only resets the sheet, while any other code opens the error dialog with
        // this channel and response.
        if (!code.equals("")) {
            ErrorDialogHelper helper = new ErrorDialogHelper(activity, this, channelIndex, cashierResponse);
            helper.setListener(new SimpleResultListener(this));
            helper.showErrorDialog(code, message);
        }
    }

    @Override
    protected final void onVerifyCancel() {
        super.onVerifyCancel();
        resetInputState();
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity currentActivity = getActivity();
        ResourceUtils.getString(StringRes.ak);
        PageTracker.onPause(currentActivity);
        // The keyboard pop-up is hidden on pause so it does not stay over another page.
        if (safeKeyboard != null) {
            safeKeyboard.hide();
        }
    }

    @Override
    public void onResume() {
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.ak));
        super.onResume();
    }
}
