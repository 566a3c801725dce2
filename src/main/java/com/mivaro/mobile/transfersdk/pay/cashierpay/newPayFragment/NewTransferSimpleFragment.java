/*
 * Simple password entry page pushed by NewTransferPayFragment.showPayPage. onCreate reads the
 * bean, amount and index from the arguments and builds the request handler, callback and secure
 * keyboard. onCreateView attaches that keyboard to the password field and registers
 * PasswordCompleteListener, SafeKeyboardCallback and DialogActionListener. showLoading locks the
 * page while a request runs. onVerifyResult and onReset unlock it through resetState, which also
 * clears the typed password.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.kernel.password.find.PayPwdRetriever;
import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.transfersdk.pay.DrawableRes;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.request.CashierPayRequest;
import com.mivaro.mobile.transfersdk.pay.common.utils.PayResultDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.SafeKeyboardPopup;
import com.mivaro.mobile.transfersdk.pay.common.view.SheetTransferTitleBar;
import com.mivaro.mobile.transfersdk.pay.common.view.TransferSdkLoadingView;
import com.mivaro.mobile.transfersdk.pay.common.view.TransferSecurityPasswordEditText;

public class NewTransferSimpleFragment extends NewTransferHandlerBaseFragment {

    SheetTransferTitleBar titleBar;
    TransferSecurityPasswordEditText passwordEditText;
    private EditText passwordInput;
    TransferSdkLoadingView loadingView;

    SafeKeyboardPopup safeKeyboard;

    /**
     * Cleared by showLoading and set again by resetState; interceptBackPress blocks back presses
     * while it is false.
     */
    boolean idle = true;

    CashierResponseInfoBean cashierBean;
    private int checkedIndex;
    private View rootView;

    public NewTransferSimpleFragment() {
    }

    @Override
    public final boolean interceptBackPress() {
        return !idle;
    }

    /**
     * Static, so the listener classes can lock the page. setShowEnabled(false) before dismiss
     * keeps the keyboard from reopening while loading; the null check covers calls made before the
     * keyboard exists.
     */
    static void showLoading(NewTransferSimpleFragment fragment) {
        fragment.titleBar.setButtonsClickable(false);
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.idle = false;

        if (null != fragment.safeKeyboard) {
            fragment.safeKeyboard.setShowEnabled(false);
            fragment.safeKeyboard.dismiss();
        }
    }

    /**
     * The password is cleared on every reset, so after a failed submission the user types it again
     * from empty.
     */
    private void resetState() {
        this.titleBar.setButtonsClickable(true);
        this.loadingView.setVisibility(View.GONE);
        this.idle = true;

        if (null != safeKeyboard) safeKeyboard.setShowEnabled(true);
        if (null != passwordEditText) passwordEditText.clearPassword();
    }

    /**
     * Clears the field first so no partial password remains, then starts pay-password retrieval
     * for the current order id.
     */
    static void launchPasswordHelper(NewTransferSimpleFragment fragment) {
        fragment.passwordEditText.clearPassword();
        new PayPwdRetriever().retrieveMobilePayPwd(fragment.sheetActivity, fragment.cashierBean.getOrderInfo().getOrderId());
    }

    @Override
    protected final void onVerifyResult(String tag, String message) {
        super.onVerifyResult(tag, message);
        resetState();
        if (!tag.equals("")) {
            PayResultDialog dialog = new PayResultDialog(this.sheetActivity, this, checkedIndex, cashierBean);
            // KeyboardActionListener is set as the dialog's callback, so the dialog's action
            // returns control to this page.
            dialog.setCallback(new KeyboardActionListener(this));
            dialog.showErrorDialog(tag, message);
        }
    }

    @Override
    protected final void onReset() {
        super.onReset();
        resetState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment = this;
        // This page reads only the arguments, under the key that showPayPage uses; fragment
        // arguments are kept when Android recreates the fragment.
        this.cashierBean = getArguments().getParcelable("cashierPrepaResponseInfoBean");
        payMoney = getArguments().getLong("payMoney");
        this.checkedIndex = getArguments().getInt("checkedModel");
        // Unlike NewTransferPayFragment, this page marks the password it submits as encrypted.
        passwordEncrypted = true;
        checkedModel = checkedIndex;

        payChannel = (PayChannelInfoBean) cashierBean.getPayChannels().get(checkedIndex);

        // Created here before any view exists, then bound to the password field in onCreateView.
        safeKeyboard = new SafeKeyboardPopup(sheetActivity);

        paymentHandler = new CashierPayRequest<>();

        paymentCallback = new PaymentCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_new_transfer_simple, null);
        bindClickListener(rootView);

        this.passwordEditText = (TransferSecurityPasswordEditText) rootView.findViewById(ViewIds.simple_password_edit);
        this.loadingView = (TransferSdkLoadingView) rootView.findViewById(ViewIds.simple_loading_view);
        this.titleBar = (SheetTransferTitleBar) rootView.findViewById(ViewIds.simple_title_bar);

        this.passwordInput = passwordEditText.getEditText();

        // The keyboard must be attached to the field before it is shown, since showing it needs a
        // target for input.
        safeKeyboard.attachTo(passwordInput);
        safeKeyboard.showKeyboard();

        titleBar.setTitleBar(StringRes.simple_title, DrawableRes.title_back_icon, StringRes.simple_title_right);
        safeKeyboard.show();

        passwordEditText.listener = new PasswordCompleteListener(this);

        safeKeyboard.setListener(new SafeKeyboardCallback(this));

        titleBar.setTitleBarListener(new DialogActionListener(this));

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        String label = ResourceUtils.getString(StringRes.simple_page_title);
        PageTracker.onPause(activity);
        // Dismissing on pause keeps the popup from staying on screen after the page leaves the
        // foreground.
        if (safeKeyboard != null) {
            safeKeyboard.dismiss();
        }
    }

    @Override
    public void onResume() {
        PageTracker.onResume(getActivity(), ResourceUtils.getString(StringRes.simple_page_title));
        super.onResume();
    }
}
