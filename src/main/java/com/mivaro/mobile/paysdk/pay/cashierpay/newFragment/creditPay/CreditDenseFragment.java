/*
 * Credit-payment screen where the user types a password into a plain EditText bound to a pop-up
 * safe keyboard, then taps a pay button. PasswordLengthWatcher enables the button once six
 * characters are entered. A click locks the UI, stores the trimmed text as payPassword and calls
 * submitWillPay with the session's credit order. isReady is the busy flag reported through isBusy;
 * saveViewState unlocks everything and clears the input, and runs on every resume and after every
 * sales change.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayDialogHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.password.verify.PwdFlowStarter;

public class CreditDenseFragment extends NewPayHandlerFragment
    implements android.view.View.OnClickListener
{

    /**
     * Clears the typed password, shows the full-screen tip on the host activity, then starts the
     * credit password flow with the session's credit info.
     */
    static void openPasswordFlow(CreditDenseFragment fragment)
    {
        fragment.inputEdit.setText("");
        FullScreenTip.getInstance().show(fragment.activity);
        (new PwdFlowStarter()).startCreditPwd(fragment.activity, fragment.creditInfo);
    }

    @Override
    public final boolean isBusy()
    {
        // Reports busy from the moment a pay click clears isReady until saveViewState sets it
        // back.
        return !isReady;
    }

    @Override
    protected final void onSalesChanged(String salesCode, String salesMessage)
    {
        super.onSalesChanged(salesCode, salesMessage);
        // salesCode is expected to be non-null here. A non-empty code shows the credit error
        // dialog, and dismissing that dialog empties the input through DenseClearInputCallback.
        if(!salesCode.equals(""))
        {
            PayDialogHelper payhelper = new PayDialogHelper(this, activity, creditInfo);
            payhelper.setDismissCallback(new DenseClearInputCallback(this));
            payhelper.showCreditErrorDialog(salesCode, salesMessage);
        }
        // The screen is unlocked whether or not a dialog was shown.
        saveViewState();
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == IdRes.densePayButton)
        {
            // An offline tap only shows a toast and leaves the screen unlocked.
            if(!PayCommonUtils.isNetworkAvailable())
            {
                ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.networkErrorTip));
            } else
            {
                // Everything that could start a second submission is locked before the request
                // goes out. saveViewState reverses each of these steps except hiding the keyboard.
                isReady = false;
                payButton.setClickable(false);
                titleBar.setButtonsClickable(false);
                inputEdit.setEnabled(false);
                loadingView.setVisibility(View.VISIBLE);
                if(keyboard != null)
                {
                    keyboard.setAutoShow(false);
                    keyboard.hide();
                }
                // The password is sent as typed, only trimmed, whereas CreditSimpleFragment sends
                // an MD5 hash.
                payPassword = inputEdit.getText().toString().trim();
                // All three arguments come from the credit response loaded in onCreate, which
                // dereferences getOrderInfo without a null check.
                submitWillPay(creditInfo.getOrderInfo().getPayOrderId(), creditInfo.getPayModeKey(), creditInfo.getSimplePass());
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The credit response is read once from the CashierSession singleton, and both onClick and
        // openPasswordFlow use it as is.
        creditInfo = CashierSession.getInstance().getCreditResponse();
        willPayCaller = new CreditCashierRequest<>();
        // The inherited willPayCaller and willPayListener are assigned here, so they exist before
        // any click can call submitWillPay.
        willPayListener = new WillPaymentResponseCallback(this);
        // The keyboard needs the activity, so it is created here and bound to the input later in
        // onCreateView.
        keyboard = new KeyboardPopWindow(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // The layout is inflated with no parent, so container is not used for the root's layout
        // params.
        rootView = inflater.inflate(LayoutIds.creditDenseLayout, null);
        bindClickListener(rootView);
        titleBar = (SheetPayTitleBar)rootView.findViewById(IdRes.denseTitleBar);
        inputEdit = (EditText)rootView.findViewById(IdRes.denseInputEdit);
        loadingView = (SheetPayLoadingView)rootView.findViewById(IdRes.denseLoadingView);
        payButton = (Button)rootView.findViewById(IdRes.densePayButton);
        payButton.setOnClickListener(this);
        // The keyboard is bound and shown as soon as the view exists.
        keyboard.bindEditText(inputEdit);
        keyboard.show();
        inputEdit.addTextChangedListener(new PasswordLengthWatcher(this));
        // The hint is replaced by a SpannableString with a 14dp AbsoluteSizeSpan over its whole
        // length, so the hint draws at 14dp whatever the field's text size.
        String hintText = inputEdit.getHint().toString();
        SpannableString spannableString = new SpannableString(hintText);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputEdit.setHint(new SpannableString(spannableString));
        titleBar.setActionListener(new DenseFragmentActionListener(this));
        titleBar.setTitleBar(PayStringRes.passwordTitle, DrawableRes.titleBack, PayStringRes.forgetPassword);
        // Loading stays visible until onResume calls saveViewState, which hides it.
        loadingView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The keyboard popup is hidden whenever the fragment pauses.
        if(keyboard != null)
        {
            keyboard.hide();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume fully unlocks the screen and empties the input.
        saveViewState();
    }

    /**
     * Marks the screen ready, makes the button, title bar and input usable again, empties the
     * input, hides loading and lets the keyboard auto-show again.
     */
    private void saveViewState()
    {
        isReady = true;
        payButton.setClickable(true);
        titleBar.setButtonsClickable(true);
        inputEdit.setEnabled(true);
        // Emptying the text also fires PasswordLengthWatcher, which disables the pay button again
        // even though it was just made clickable.
        inputEdit.setText("");
        loadingView.setVisibility(View.GONE);
        if(keyboard != null)
        {
            keyboard.setAutoShow(true);
        }
    }

    private View rootView;
    private SheetPayTitleBar titleBar;
    /**
     * These fields are package-visible because DenseClearInputCallback uses inputEdit and
     * PasswordLengthWatcher uses payButton.
     */
    EditText inputEdit;
    private SheetPayLoadingView loadingView;
    Button payButton;
    private KeyboardPopWindow keyboard;
    CashierCreditResponseInfoBean creditInfo;
    /**
     * True while idle, and false from a pay click until saveViewState runs.
     */
    private boolean isReady = true;
}
