/*
 * Shows the paid amount and an optional sales description taken from the fragment arguments, and
 * wires the confirm button to a listener that holds this fragment.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.common.BaseFragment;
import com.mivaro.mobile.transfersdk.pay.common.utils.MoneyFormatter;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;

/**
 * 支付结果Fragment
 */
public class PaySuccessFragment extends BaseFragment {

    /**
     * The simple class name, usable as a tag for this fragment.
     */
    public static final String TAG = PaySuccessFragment.class.getSimpleName();

    private TextView totalFeeView;
    private Button doneButton;
    private Bundle arguments;
    private TextView salesDescView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View resultView = inflater.inflate(LayoutRes.pay_success_fragment, container, false);

        interceptClicks(resultView);

        showActivityTitle(ResourceUtils.getString(StringRes.pay_success_title));

        // These arguments are PaySuccessActivity's intent extras, so they must be present for the
        // reads below.
        arguments = this.getArguments();

        totalFeeView = (TextView) resultView.findViewById(ViewIds.total_fee_text);
        salesDescView = (TextView) resultView.findViewById(ViewIds.sales_desc_text);
        // The description row is shown only for a non-empty "salesDesc"; a missing or empty value
        // hides it.
        if (!TextUtils.isEmpty(arguments.getString("salesDesc"))) {
            salesDescView.setVisibility(View.VISIBLE);
            salesDescView.setText(arguments.getString("salesDesc"));
        } else {
            salesDescView.setVisibility(View.GONE);
        }
        // The formatted "totalFee" is placed inside an HTML font tag, which Html.fromHtml turns
        // into colored text in the middle of the success sentence.
        String totalFee = MoneyFormatter.formatAmount(arguments.getString("totalFee"));
        totalFeeView.setText(Html.fromHtml("成功支付<font color=\"#ff5a00\">" + totalFee + "</font>元"));

        doneButton = (Button) resultView.findViewById(ViewIds.confirm_button);
        doneButton.setOnClickListener(new PaySuccessFragmentClickListener(this));

        return resultView;
    }
}
