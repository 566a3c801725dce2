/*
 * Builds the payment-success view from the fragment's arguments. It shows the paid amount
 * converted by PayUtils.fenToYuan, an optional sales description, a status line that depends on
 * whether a uuid is present, and a confirm button.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;

public class PaySuccessFragment extends BaseFragment {
    public static final String TAG = PaySuccessFragment.class.getSimpleName();
    private TextView amountView;
    private TextView statusView;
    private TextView salesDescView;
    private Button confirmButton;
    Bundle arguments;
    private String totalFeeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_pay_success, container, false);
        interceptClicks(view);
        setTitleText(ResourceHelper.getStringById(PayStringRes.pay_success_title));
        // Arguments must be non-null, because every field below is read from them.
        this.arguments = getArguments();
        amountView = (TextView) view.findViewById(IdRes.pay_amount);
        statusView = (TextView) view.findViewById(IdRes.pay_status);
        salesDescView=(TextView)view.findViewById(IdRes.sales_desc);
        // The amount is converted only when "totalFee" is non-empty.
        if (!TextUtils.isEmpty(arguments.getString("totalFee"))) {
            totalFeeText =PayUtils.fenToYuan(arguments.getString("totalFee"));

        }
        // The sales description view is shown only when "salesDesc" has text. Otherwise it is
        // GONE, so it takes no space.
        if(!TextUtils.isEmpty(arguments.getString("salesDesc"))) {
            salesDescView.setVisibility(View.VISIBLE);
            salesDescView.setText(arguments.getString("salesDesc"));
        }else{
            salesDescView.setVisibility(View.GONE);
        }
        String statusText;
        // A non-empty "uuid" selects the status_with_uuid text. A missing or empty one selects the
        // default text.
        if (!TextUtils.isEmpty(arguments.getString("uuid"))) {
            statusText = ResourceHelper.getStringById(PayStringRes.status_with_uuid);
        } else {
            statusText = ResourceHelper.getStringById(PayStringRes.status_default);
        }
        String amountText = "成功支付<font color=\"#ff5a00\">" + totalFeeText + "</font>元";
        // Html.fromHtml renders the font tag, so only the amount appears in the highlight colour.
        amountView.setText(Html.fromHtml(amountText));
        statusView.setText(statusText);
        confirmButton = (Button) view.findViewById(IdRes.confirm_button);
        // The confirm button gets PaySuccessPwdListener, which receives this fragment.
        confirmButton.setOnClickListener(new PaySuccessPwdListener(this));
        return view;
    }
}
