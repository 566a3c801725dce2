/*
 * Shows the amount paid, taken from the shared prepare response and formatted by AmountFormatter,
 * inside an HTML line. The done button's listener receives this fragment.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.BaseFragment;
import com.mivaro.mobile.paysdk.LayoutIds;
import com.mivaro.mobile.paysdk.ResourceIds;
import com.mivaro.mobile.paysdk.StringIds;
import com.mivaro.mobile.paysdk.model.sdk.CashierPrepareResponseBean;
import com.mivaro.mobile.paysdk.utils.AmountFormatter;

public class PaySuccessFragment extends BaseFragment {
    public static final String TAG = PaySuccessFragment.class.getSimpleName();
    Bundle fragmentArgs;
    private Button doneButton;
    private TextView successText;
    private CashierPrepareResponseBean prepareBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutIds.fragment_pay_success, container, false);
        setLoggingClickListener(contentView);
        setTitleText(getString(StringIds.pay_success_title));
        this.fragmentArgs = getArguments();
        this.prepareBean = CashierPrepareResponseBean.getInstance();
        this.successText = (TextView) contentView.findViewById(ResourceIds.pay_success_text);
        // The formatter gets "0.00" when the singleton is null. Otherwise getOrderInfo must be
        // non-null.
        String formatMoney = AmountFormatter.format(this.prepareBean != null ? this.prepareBean.getOrderInfo().getTotalFee() : "0.00");
        // Html.fromHtml renders the font tag, so the line reads "successfully paid <amount> yuan"
        // with the amount drawn in #ff5a00.
        this.successText.setText(Html.fromHtml("成功支付<font color=\"#ff5a00\">" + formatMoney + "</font>元"));
        this.doneButton = (Button) contentView.findViewById(ResourceIds.next_button);
        this.doneButton.setOnClickListener(new PaySuccessDoneListener(this));
        return contentView;
    }
}
