/*
 * Credit-payment confirmation screen without password entry; it shows the order's final amount and
 * a loading pay button. A tap submits the credit order through submitWillPay with an empty
 * payPassword. canPay is the busy flag reported by isBusy: a click clears it and locks the button
 * and title bar. saveViewState restores all three when the view is created, on resume, when the
 * pay is prepared and after a sales change.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingButton;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

public class CreditPayFragment extends NewPayHandlerFragment
    implements android.view.View.OnClickListener
{

    /**
     * Unlocks the title bar and pay button and clears the busy flag. The button state set in
     * onClick is not changed here.
     */
    private void saveViewState()
    {
        titleBar.setButtonsClickable(true);
        payButton.setClickable(true);
        canPay = true;
    }

    @Override
    public final boolean isBusy()
    {
        return !canPay;
    }

    @Override
    protected final void onPayPrepared()
    {
        // The parent handling runs first, then the screen is unlocked for another tap.
        super.onPayPrepared();
        saveViewState();
    }

    @Override
    protected final void onSalesChanged(String salesCode, String salesMessage)
    {
        super.onSalesChanged(salesCode, salesMessage);
        // A non-empty salesCode shows the credit error dialog, with no dismiss callback because
        // this screen has no input to clear. The screen is unlocked in every case.
        if(!salesCode.equals(""))
        {
            (new PayDialogHelper(this, activity, creditInfo)).showCreditErrorDialog(salesCode, salesMessage);
        }
        saveViewState();
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // The final pay amount arrives as a string and is parsed to a long; a non-numeric value
        // throws NumberFormatException. For example, "1999" becomes 1999L and is turned back into
        // "1999" for PayUtils.fenToYuan.
        payAmount = Long.parseLong(creditInfo.getOrderInfo().getFinalPayAmount());
        // This runs in onActivityCreated, after onCreate has loaded amountFormat and creditInfo
        // and onCreateView has found amountText.
        amountText.setText(String.format(amountFormat, PayUtils.fenToYuan("" + payAmount)));
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == IdRes.creditPayButton)
        {
            if(!PayCommonUtils.isNetworkAvailable())
            {
                ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.networkErrorTip));
            } else
            {
                // The button is switched to state 1 and, together with the title bar, made
                // unclickable, so a second tap cannot resubmit while the request is pending.
                payButton.setState(1);
                canPay = false;
                payButton.setClickable(false);
                titleBar.setButtonsClickable(false);
                // No password is collected on this screen, so an empty payPassword is submitted.
                payPassword = "";
                submitWillPay(creditInfo.getOrderInfo().getPayOrderId(), creditInfo.getPayModeKey(), creditInfo.getSimplePass());
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The format string is loaded here because onActivityCreated needs it to show the amount.
        amountFormat = ResourceHelper.getStringById(PayStringRes.creditAmountFormat);
        creditInfo = CashierSession.getInstance().getCreditResponse();
        // The inherited request caller and response callback are assigned here, before any click
        // can call submitWillPay.
        willPayCaller = new CreditCashierRequest<>();
        willPayListener = new WillPaymentResponseCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        rootView = inflater.inflate(LayoutIds.creditPayLayout, null);
        bindClickListener(rootView);
        payButton = (SheetPayLoadingButton)rootView.findViewById(IdRes.creditPayButton);
        amountText = (TextView)rootView.findViewById(IdRes.creditAmountText);
        titleBar = (SheetPayTitleBar)rootView.findViewById(IdRes.creditTitleBar);
        titleBar.setActionListener(new CreditPayActionListener(this));
        payButton.setOnClickListener(this);
        // The screen starts unlocked; canPay already defaults to true.
        saveViewState();
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        saveViewState();
    }

    private View rootView;
    private SheetPayTitleBar titleBar;
    private SheetPayLoadingButton payButton;
    private TextView amountText;
    private long payAmount;
    private String amountFormat;
    private CashierCreditResponseInfoBean creditInfo;
    private boolean canPay = true;
}
