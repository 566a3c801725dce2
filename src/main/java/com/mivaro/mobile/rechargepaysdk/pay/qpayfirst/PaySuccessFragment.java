/*
 * Shows the paid amount and a confirm button whose clicks go to PaySuccessFragmentClickListener.
 * The "totalFee" argument, in fen, is converted to yuan and placed inside HTML so the figure is
 * drawn in its own color.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.AmountUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;

public class PaySuccessFragment extends BaseFragment {
    public static final String TAG = PaySuccessFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.fragment_pay_success, container, false);

        setClickInterceptor(v);
        setTitle(ResourceUtils.getString(StringRes.title_activity_pay_success));

        arguments = getArguments();
        amountView = (TextView) v.findViewById(IdRes.pay_amount);
        // Arguments must contain "totalFee" in fen; for example, 1250 fen is 12.5 yuan.
        String totalFee = AmountUtils.fenToYuan(arguments.getString("totalFee"));
        // The text reads as paid successfully, the amount, then yuan; Html.fromHtml turns the font
        // tag into a colored span.
        amountView.setText(Html.fromHtml("成功支付<font color=\"#ff5a00\">" + totalFee + "</font>元"));

        confirmButton = (Button) v.findViewById(IdRes.confirm_button);
        confirmButton.setOnClickListener(new PaySuccessFragmentClickListener(this));

        return v;
    }

    private Bundle arguments;
    private TextView amountView;
    private Button confirmButton;

}
