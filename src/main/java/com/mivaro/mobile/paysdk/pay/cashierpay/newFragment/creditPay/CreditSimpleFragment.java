/*
 * Credit-payment screen with a SecurityPasswordEditText fed by a pop-up safe keyboard. When
 * SimplePasswordInputListener receives a password value, it locks the title bar, calls markBusy
 * and posts the password to resultHandler, which hashes it and calls submitWillPay. canPay is the
 * busy flag behind isBusy. saveViewState clears the busy state, hides loading, unlocks the title
 * bar, re-enables keyboard auto-show and clears the dots, and it runs on every resume and after
 * every sales change.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.willpay.CashierCreditResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPayHandlerFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.WillPaymentResponseCallback;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CreditCashierRequest;
import com.mivaro.mobile.paysdk.pay.common.utils.PayDialogHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.password.verify.PwdFlowStarter;

public class CreditSimpleFragment extends NewPayHandlerFragment
{

    private void saveViewState()
    {
        canPay = true;
        loadingView.setVisibility(View.GONE);
        titleBar.setButtonsClickable(true);
        if(keyboard != null)
        {
            keyboard.setAutoShow(true);
        }
        // passwordInput stays null until onCreateView has run, hence the check.
        if(passwordInput != null)
        {
            passwordInput.clearDots();
        }
    }

    /**
     * Clears the entered dots, shows the full-screen tip, then starts the mobile credit password
     * flow with the session's credit info.
     */
    static void openPasswordFlow(CreditSimpleFragment fragment)
    {
        fragment.passwordInput.clearDots();
        FullScreenTip.getInstance().show(fragment.activity);
        (new PwdFlowStarter()).startMobileCreditPwd(fragment.activity, fragment.creditInfo);
    }

    /**
     * Sets canPay to false and always returns false; SimplePasswordInputListener ignores the
     * return value.
     */
    static boolean markBusy(CreditSimpleFragment fragment)
    {
        fragment.canPay = false;
        return false;
    }

    @Override
    public final boolean isBusy()
    {
        return !canPay;
    }

    @Override
    protected final void onSalesChanged(String salesCode, String salesMessage)
    {
        super.onSalesChanged(salesCode, salesMessage);
        // The reset runs before the dialog is shown, and dismissing the dialog clears the dots
        // again through SimpleFragmentCloseCallback.
        saveViewState();
        if(!salesCode.equals(""))
        {
            PayDialogHelper payhelper = new PayDialogHelper(this, activity, creditInfo);
            payhelper.setDismissCallback(new SimpleFragmentCloseCallback(this));
            payhelper.showCreditErrorDialog(salesCode, salesMessage);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The keyboard needs the activity and must exist before onCreateView binds it, so it is
        // created here.
        keyboard = new KeyboardPopWindow(activity);
        creditInfo = CashierSession.getInstance().getCreditResponse();
        willPayCaller = new CreditCashierRequest<>();
        willPayListener = new WillPaymentResponseCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        rootView = inflater.inflate(LayoutIds.creditSimpleLayout, null);
        bindClickListener(rootView);
        titleBar = (SheetPayTitleBar)rootView.findViewById(IdRes.simpleTitleBar);
        passwordInput = (SecurityPasswordEditText)rootView.findViewById(IdRes.simplePasswordInput);
        loadingView = (SheetPayLoadingView)rootView.findViewById(IdRes.simpleLoadingView);
        // The keyboard is bound to the inner EditText returned by getPasswordEdit, not to the
        // composite view.
        passwordEdit = passwordInput.getPasswordEdit();
        titleBar.setTitleBar(PayStringRes.passwordTitle, DrawableRes.titleBack, PayStringRes.forgetPassword);
        keyboard.bindEditText(passwordEdit);
        keyboard.show();
        keyboard.setKeyboardType(3);
        // Keyboard state events are routed to SimpleKeyboardFinishCallback, which deletes the last
        // entered character.
        keyboard.setStateListener(new SimpleKeyboardFinishCallback(this));
        titleBar.setActionListener(new SimpleActionListener(this));
        // This listener is what starts a payment when the input reports a password value.
        passwordInput.listener = new SimplePasswordInputListener(this);
        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if(keyboard != null)
        {
            keyboard.hide();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        saveViewState();
    }

    private View rootView;
    /**
     * These package-visible fields are read directly by the listener, handler and callback classes
     * in this package.
     */
    SheetPayTitleBar titleBar;
    SecurityPasswordEditText passwordInput;
    private EditText passwordEdit;
    SheetPayLoadingView loadingView;
    KeyboardPopWindow keyboard;
    CashierCreditResponseInfoBean creditInfo;
    boolean canPay = true;
    /**
     * The handler is bound to the Looper of the thread that constructs the fragment, because its
     * constructor uses Handler's no-argument form.
     */
    Handler resultHandler = new SimpleFragmentPayHandler(this);
}
