/*
 * Password entry page for paying with one chosen channel. onCreate reads the cashier bean, amount
 * and channel index from the arguments, picks the channel, and prepares the keyboard popup, the
 * CashierPayRequest and the PaymentCallback used by the inherited submitPayment. Pressing confirm
 * locks the page and submits the trimmed input as an unencrypted password. onReset and
 * onVerifyResult unlock the page again through resetInputState. While a submission is pending,
 * canGoBack is false, so interceptBackPress consumes back presses.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.kernel.password.find.PayPwdRetriever;
import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.transfersdk.pay.DrawableRes;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.request.CashierPayRequest;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.PayResultDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.SafeKeyboardPopup;
import com.mivaro.mobile.transfersdk.pay.common.view.SheetTransferTitleBar;
import com.mivaro.mobile.transfersdk.pay.common.view.TransferSdkLoadingView;

public class NewTransferDenseFragment extends NewTransferHandlerBaseFragment implements View.OnClickListener {
    private View rootView;
    private SheetTransferTitleBar titleBar;
    EditText amountInput;
    Button confirmButton;
    private TransferSdkLoadingView loadingView;
    private SafeKeyboardPopup safeKeyboard;

    CashierResponseInfoBean cashierInfo3;
    private int checkedModel2;
    /**
     * False only from a confirm click until the next reset.
     */
    private boolean canGoBack = true;

    // Clears the entered password and hands the order over to the kernel password flow.
    static void clearInputAndStartPasswordFlow(NewTransferDenseFragment fragment) {
        fragment.amountInput.setText("");
        new PayPwdRetriever().retrievePayPwd(fragment.sheetActivity, fragment.cashierInfo3.getOrderInfo().getOrderId());
    }

    /**
     * Undoes every lock set by onClick and clears the input so the user can type and submit again.
     */
    private void resetInputState() {
        amountInput.setFocusable(true);
        confirmButton.setClickable(true);
        loadingView.setVisibility(View.GONE);
        titleBar.setButtonsClickable(true);

        canGoBack = true;
        amountInput.setText("");

        if (safeKeyboard != null) {
            safeKeyboard.setShowEnabled(true);
        }
    }

    @Override
    protected final void onVerifyResult(String uuidStr, String signature) {
        // The page is unlocked before any dialog appears; only a non-empty uuidStr opens the error
        // dialog, and a null uuidStr throws here.
        super.onVerifyResult(uuidStr, signature);
        resetInputState();
        if (!uuidStr.equals("")) {
            PayResultDialog payResultDialog =
                    new PayResultDialog(sheetActivity, this, checkedModel2, cashierInfo3);
            payResultDialog.setCallback(new ClearTextListener(this));
            payResultDialog.showErrorDialog(uuidStr, signature);
        }
    }

    /**
     * The keyboard is dismissed on every back press, even when back is then allowed.
     */
    @Override public final boolean interceptBackPress() {
        if (safeKeyboard != null) {
            safeKeyboard.dismiss();
        }

        return !canGoBack;
    }

    @Override
    protected final void onReset() {
        super.onReset();
        resetInputState();
    }

    @Override public void onClick(View v) {
        if (v.getId() == ViewIds.denseConfirmButton) {
            // Locks input, button, title bar and keyboard until onReset or onVerifyResult unlocks
            // them.
            amountInput.setFocusable(false);
            confirmButton.setClickable(false);
            loadingView.setVisibility(View.VISIBLE);
            titleBar.setButtonsClickable(false);

            canGoBack = false;
            if (safeKeyboard != null) {
                safeKeyboard.setShowEnabled(false);
                safeKeyboard.dismiss();
            }
            // payPassword is kept for buildPayArgs; safeInput false sends the text unencrypted
            // with simplePass "2".
            payPassword = amountInput.getText().toString().trim();
            submitPayment(cashierInfo3, false,
                    amountInput.getText().toString().trim(), payChannel, payMoney);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment = this;
        // The key here is cashierPrepaResponseInfoBean, not cashierBean; checkedModel must be a
        // valid index into the bean's channel list, or get throws.
        cashierInfo3 = getArguments().getParcelable("cashierPrepaResponseInfoBean");
        payMoney = getArguments().getLong("payMoney");
        checkedModel2 = getArguments().getInt("checkedModel");
        // With this false, buildPayArgs also sends payPassword unencrypted.
        passwordEncrypted = false;

        // Copied into the inherited field so base-class code sees the same channel index.
        checkedModel = checkedModel2;
        payChannel = cashierInfo3.getPayChannels().get(checkedModel2);

        safeKeyboard = new SafeKeyboardPopup(sheetActivity);
        // submitPayment uses both the handler and the callback, so they must be set before any
        // confirm click.
        paymentHandler = new CashierPayRequest<>();
        paymentCallback = new PaymentCallback(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.transferDenseLayout, null);
        bindClickListener(rootView);

        titleBar = (SheetTransferTitleBar) rootView.findViewById(ViewIds.denseTitleBar);
        amountInput = (EditText) rootView.findViewById(ViewIds.densePasswordInput);
        confirmButton = (Button) rootView.findViewById(ViewIds.denseConfirmButton);
        loadingView = (TransferSdkLoadingView) rootView.findViewById(ViewIds.denseLoadingView);

        // The keyboard is shown once the view is built; onPause dismisses it, and it is shown
        // again only if the view is recreated.
        safeKeyboard.attachTo(amountInput);
        amountInput.addTextChangedListener(new DenseTextWatcher(this));
        titleBar.setTitleBar(StringRes.denseTitle, DrawableRes.titleBack,
                StringRes.denseTitleRight);
        safeKeyboard.show();
        confirmButton.setOnClickListener(this);

        titleBar.setTitleBarListener(new DenseBackListener(this));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        ResourceUtils.getString(StringRes.densePageName);
        PageTracker.onPause(activity);
        if (safeKeyboard != null) {
            safeKeyboard.dismiss();
        }
    }

    @Override public void onResume() {
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.densePageName));
        super.onResume();
    }
}
