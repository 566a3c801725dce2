/*
 * Password sheet for the full-password mode, pushed by RechargePayFragment.showPayPage when the
 * simple mode is off. onCreate reads the cashier response, amount and channel index from the
 * arguments and creates the safe keyboard, the request and the PaymentCallback that the base class
 * uses to send. onCreateView binds the keyboard to the password field and shows it at once.
 * Tapping pay locks the inputs, stores the trimmed password with flag "2" and calls submitPayment.
 * The verify hooks then unlock and clear the field, and they show an error dialog when the code is
 * non-empty. The idle flag tracks an outstanding submission and is what isBackHandled reports.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mivaro.mobile.rechargepaysdk.pay.common.util.KeyboardUtil;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard.SafeKeyboardPopWindow;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.SheetTransferTitleBar;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TransferSdkLoadingView;

public class RechargeDenseFragment extends RechargeHandlerBaseFragment implements View.OnClickListener {
    Button payButton;
    EditText passwordEdit;
    private TransferSdkLoadingView loadingView;
    private SafeKeyboardPopWindow safeKeyboard;
    CashierResponseInfoBean cashierResponse;
    private PayChannelInfoBean payChannel;
    private SheetTransferTitleBar titleBar;
    private View rootView;
    /**
     * False from the moment pay is tapped until onVerifyResult or onVerifyCancel runs
     * resetInputState.
     */
    private boolean idle = true;
    private int channelIndex;
    private long payMoney;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ownerFragment = this;
        cashierResponse = (CashierResponseInfoBean) getArguments().getParcelable("cashierPrepaResponseInfoBean");
        payMoney = getArguments().getLong("payMoney");
        channelIndex = getArguments().getInt("checkedModel");
        // Shares the channel index with the base class through its protected selectedIndex field.
        selectedIndex = channelIndex;
        // The index must fall inside getPayChannels(), or get() throws IndexOutOfBoundsException.
        payChannel = (PayChannelInfoBean) cashierResponse.getPayChannels().get(channelIndex);
        // activity comes from the base fragment; the keyboard must exist here because onCreateView
        // attaches it to the field.
        safeKeyboard = new SafeKeyboardPopWindow(activity);
        // Both the request and the callback must be set before submitPayment, which sends through
        // these inherited fields.
        paymentRequest = new CashierRequester<>();
        callback = new PaymentCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(LayoutRes.x, null);
        setClickInterceptor(rootView);
        titleBar = (SheetTransferTitleBar) rootView.findViewById(IdRes.ba);
        passwordEdit = (EditText) rootView.findViewById(IdRes.aX);
        payButton = (Button) rootView.findViewById(IdRes.aY);
        loadingView = (TransferSdkLoadingView) rootView.findViewById(IdRes.aZ);
        // The keyboard is attached to the field before show() so that key presses have a target.
        safeKeyboard.attachEditText(passwordEdit);
        passwordEdit.addTextChangedListener(new DenseTextWatcher(this));
        titleBar.setContent(StringRes.aq, Colors.c, StringRes.x);
        safeKeyboard.show();
        payButton.setOnClickListener(this);
        titleBar.setListener(new DenseDialogListener(this));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity currentActivity = getActivity();
        ResourceUtils.getString(StringRes.ak);
        PageTracker.onPause(currentActivity);
        // The keyboard is hidden on pause so the pop-up window does not stay on screen over
        // another page.
        if (safeKeyboard != null) {
            safeKeyboard.hide();
        }
    }

    @Override
    public void onResume() {
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.ak));
        super.onResume();
    }

    @Override
    public final boolean isBackHandled() {
        // Every back check hides the keyboard, even when the back press is not consumed.
        if (safeKeyboard != null) {
            safeKeyboard.hide();
        }
        // Returns true only while a payment is being submitted, which blocks back navigation
        // during the request.
        return !idle;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.aY) {
            // Submission is blocked with a toast when there is no network.
            if (!KeyboardUtil.isNetworkAvailable()) {
                ToastUtils.showToast(ResourceUtils.getString(StringRes.H));
            } else {
                // Field, button, title bar and keyboard are all disabled, and idle is cleared
                // before the request is sent, so a second tap or a back press cannot start another
                // submission.
                passwordEdit.setFocusable(false);
                payButton.setClickable(false);
                loadingView.setVisibility(View.VISIBLE);
                titleBar.setClickEnabled(false);
                idle = false;
                if (safeKeyboard != null) {
                    safeKeyboard.setKeyboardEnabled(false);
                    safeKeyboard.hide();
                }
                // Must come before submitPayment, which copies the stored password and flag into
                // the request bundle.
                savePassword(passwordEdit.getText().toString().trim(), "2");
                submitPayment(cashierResponse, payChannel, payMoney);
            }
        }
    }

    /** Clears the entered password and starts the password retrieval flow. */
    static void clearInputAndRetrievePassword(RechargeDenseFragment fragment) {
        // Static and given the fragment explicitly; it clears the field before opening retrieval
        // for the current pay order id.
        fragment.passwordEdit.setText("");
        new PayPwdRetriever().retrievePayPwd(fragment.activity,
                fragment.cashierResponse.getOrderInfo().getPayOrderId());
    }

    private void resetInputState() {
        passwordEdit.setFocusable(true);
        payButton.setClickable(true);
        loadingView.setVisibility(View.GONE);
        titleBar.setClickEnabled(true);
        idle = true;
        passwordEdit.setText("");
        if (safeKeyboard != null) {
            safeKeyboard.setKeyboardEnabled(true);
        }
    }

    @Override
    protected final void onVerifyResult(String code, String message) {
        super.onVerifyResult(code, message);
        // The inputs are unlocked before any error dialog, so the user can retry once it closes.
        resetInputState();
        // An empty code only resets the sheet, while any other code opens the error dialog with
        // this channel and response.
        if (!code.equals("")) {
            ErrorDialogHelper helper = new ErrorDialogHelper(activity, this, channelIndex, cashierResponse);
            helper.setListener(new DenseClearListener(this));
            helper.showErrorDialog(code, message);
        }
    }

    @Override
    protected final void onVerifyCancel() {
        super.onVerifyCancel();
        resetInputState();
    }
}
