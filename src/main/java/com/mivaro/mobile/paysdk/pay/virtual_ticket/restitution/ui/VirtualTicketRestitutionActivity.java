/*
 * Shows the amount and name of the coupon returned after payment, both taken from the launching
 * intent. The password flags in the same extras decide where the user goes next. The confirm
 * button and the status area run identical logic: they either open PaySuccessActivity with all
 * extras or abort the payment session. Back also aborts the session instead of closing the screen.
 */
package com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.qpayfirst.PaySuccessActivity;

/**
 * 虚拟券返还结果页面
 */
public class VirtualTicketRestitutionActivity extends BaseActivity {
    //显示金额
    private TextView amountView;
    //优惠券名称
    private TextView couponView;
    //确定按钮
    private Button confiemBtn;
    /**
     * Tapping this area behaves exactly like the confirm button.
     */
    private LinearLayout statusLayout;
    private LinearLayout helpLayout;
    //自定义提示
    private TextView hintView;
    //金额
    private String amount = "";
    //优惠券名称
    private String couponName = "";
    //启动页面携带的数据
    Bundle extras;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // super is not called, so Back never just pops this activity; instead the whole payment
        // session is ended with CashierStep.ABORT.
        PayFlowHelper.abortPaySession(CashierStep.ABORT);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_virtual_ticket_restitution);
        amount = getIntent().getStringExtra("amount");
        couponName = getIntent().getStringExtra("couponName");
        extras = getIntent().getExtras();
        amountView = (TextView) findViewById(IdRes.restitution_amount);
        couponView = (TextView) findViewById(IdRes.restitution_coupon_name);
        confiemBtn = (Button) findViewById(IdRes.restitution_confirm);
        statusLayout = (LinearLayout) findViewById(IdRes.restitution_status_layout);
        helpLayout = (LinearLayout) findViewById(IdRes.restitution_help_layout);
        hintView = (TextView) findViewById(IdRes.restitution_hint);
        // The "amount" extra goes through PayUtils.fenToYuan before it is displayed.
        amountView.setText(PayUtils.fenToYuan(amount));
        couponView.setText(couponName);
        // Three colored fragments are rendered through Html.fromHtml as a single hint line, with
        // the middle fragment highlighted.
        hintView.setText(Html.fromHtml("<font color=\"#999999\">您可以到</font><font color=\"#ffe400\">易付宝-电子券</font><font color=\"#999999\">中查看</font>"));

        confiemBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFirstSimplePwd defaults to true when absent, so the success page opens only
                // when the extras explicitly say false and isPayPwd is true. For example,
                // false/true opens PaySuccessActivity, while an absent isFirstSimplePwd aborts the
                // session. This activity is not finished after it starts the success page.
                if (!extras.getBoolean("isFirstSimplePwd", true) && extras.getBoolean("isPayPwd")) {
                    //支付成功页面展示
                    Intent intent = new Intent(VirtualTicketRestitutionActivity.this, PaySuccessActivity.class);
                    intent.putExtras(extras);
                    startActivity(intent);

                } else {
                    PayFlowHelper.abortPaySession(CashierStep.ABORT);
                }
            }
        });
        statusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same decision as the confirm button's, so a change to one must be
                // mirrored in the other.
                if (!extras.getBoolean("isFirstSimplePwd", true) && extras.getBoolean("isPayPwd")) {
                    //支付成功页面展示
                    Intent intent = new Intent(VirtualTicketRestitutionActivity.this, PaySuccessActivity.class);
                    intent.putExtras(extras);
                    startActivity(intent);
                } else {
                    PayFlowHelper.abortPaySession(CashierStep.ABORT);
                }
            }
        });
        helpLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
}
