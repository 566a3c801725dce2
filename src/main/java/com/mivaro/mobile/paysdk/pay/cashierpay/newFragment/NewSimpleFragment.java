/*
 * Password entry page for the pay channel chosen in the cashier. onCreate reads the cashier info,
 * the checked channel index, the installments and the merchant order ids from the arguments. It
 * also installs this fragment as host with a PaymentRequest and a PaymentResponseCallback, and
 * creates the secure keyboard that onCreateView binds to the password field. Payment results come
 * back through onSalesChanged, which resets the page. The locked flag tracks the busy state:
 * markBusy clears it, saveViewState sets it again, and isBusy reports its inverse.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.kernel.util.PageTracker;
import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.PaymentRequest;
import com.mivaro.mobile.paysdk.pay.common.utils.PayDialogHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.password.verify.PwdFlowStarter;

public class NewSimpleFragment extends NewPayHandlerFragment {

    private PayChannelInfoBean payChannelInfo;
    private View contentView;
    SheetPayTitleBar titleBar;
    SecurityPasswordEditText passwordEditText;
    private EditText passwordInput;
    SheetPayLoadingView loadingView;
    KeyboardPopWindow safeKeyboard;
    boolean locked = true;

    String installments = "1";
    String[] merchantOrderIds;
    CashierResponseInfoBean cashierInfo;
    int checkedModelIndex;

    Handler handler = new SimpleFragmentResultHandler(this);

    /**
     * Returns the page to idle: hides the loading view, makes the title bar clickable, lets the
     * keyboard show automatically and clears the dots. loadingView and titleBar are not
     * null-checked, so this may only run once onCreateView has set them, as onResume and
     * onSalesChanged do.
     */
    private void saveViewState() {
        locked = true;
        loadingView.setVisibility(View.GONE);
        titleBar.setButtonsClickable(true);
        if (safeKeyboard != null) {
            safeKeyboard.setAutoShow(true);
        }
        if (passwordEditText != null) {
            passwordEditText.clearDots();
        }
    }

    // Clears the entered password, shows the loading dialog and hands over to the password flow
    static void openPasswordFlow(NewSimpleFragment fragment) {
        fragment.passwordEditText.clearDots();
        FullScreenTip.getInstance().show(fragment.activity);
        new PwdFlowStarter().startMobilePayPwd(fragment.activity, fragment.cashierInfo);
    }

    /**
     * Marks the page busy; the returned value is always false whatever the state.
     */
    static boolean markBusy(NewSimpleFragment fragment) {
        fragment.locked = false;
        return false;
    }

    @Override
    protected final void onSalesChanged(final String errorCode, final String errorMsg) {
        super.onSalesChanged(errorCode, errorMsg);
        saveViewState();
        // An empty error code, as passed for a null or failed request, skips the dialog; the view
        // reset above still happens.
        if (!errorCode.equals("")) {
            // The final pay amount must be a numeric string, or parseLong throws
            // NumberFormatException; for example, "1999" gives 1999.
            long payAmount = Long.parseLong(payChannelInfo.getFinalPayAmount());
            PayDialogHelper dialogHelper = new PayDialogHelper(this, activity,
                    cashierInfo, payAmount);
            dialogHelper.setErrorCode(checkedModelIndex);
            dialogHelper.setDismissCallback(new SimpleFragmentKeyboardCallback(this));
            dialogHelper.showErrorDialog(errorCode, errorMsg);
        }
    }

    @Override
    public final boolean isBusy() {
        return !locked;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment = this;
        paymentCaller = new PaymentRequest<>();
        paymentListener = new PaymentResponseCallback(this);
        Bundle bundle = getArguments();
        // getArguments must be non-null and carry the cashier info, or the lines below throw. The
        // channel is taken from the cashier info's pay mode list at the checked index.
        cashierInfo = bundle.getParcelable("cashierPrepaResponseInfoBean");
        checkedModelIndex = bundle.getInt("checkedModel");
        // This always replaces the initial "1"; Bundle.getString returns null when the key is
        // absent.
        installments = bundle.getString("mInstallments");
        merchantOrderIds = bundle.getStringArray("merchantOrderIds");
        payChannelInfo = cashierInfo.getPayModeStamp().get(checkedModelIndex);
        // The keyboard is built here so that onCreateView, which runs later, can bind it and show
        // it.
        safeKeyboard = new KeyboardPopWindow(activity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle bundle) {
        contentView = inflater.inflate(LayoutIds.simplePwdFragment, null);
        bindClickListener(contentView);
        titleBar = (SheetPayTitleBar) contentView.findViewById(IdRes.simpleTitleBar);
        passwordEditText = (SecurityPasswordEditText) contentView.findViewById(IdRes.simplePasswordEdit);
        loadingView = (SheetPayLoadingView) contentView.findViewById(IdRes.simpleLoadingView);
        passwordInput = passwordEditText.getPasswordEdit();
        titleBar.setTitleBar(PayStringRes.simplePwdTitle, DrawableRes.titleBarIcon, PayStringRes.simplePwdRightText);
        // The keyboard is bound to the inner edit text of the password view, shown at once and
        // given type 3; its state changes go to SimpleKeyboardCallback.
        safeKeyboard.bindEditText(passwordInput);
        safeKeyboard.show();
        safeKeyboard.setKeyboardType(3);
        safeKeyboard.setStateListener(new SimpleKeyboardCallback(this));
        titleBar.setActionListener(new SimpleActionListener(this));
        passwordEditText.listener = new SimplePasswordSubmitListener(this);
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity fragmentActivity = getActivity();
        ResourceHelper.getStringById(PayStringRes.simplePwdPageName);
        PageTracker.onPause(fragmentActivity);
        if (safeKeyboard != null) {
            // The keyboard is hidden whenever the page pauses, after the page tracker is told.
            safeKeyboard.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the page to idle before tracking starts, so returning from another
        // screen shows no loading view and an empty password.
        saveViewState();
        PageTracker.onResume(getActivity(),
                ResourceHelper.getStringById(PayStringRes.simplePwdPageName));
    }
}
