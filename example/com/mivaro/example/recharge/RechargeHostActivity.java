package com.mivaro.example.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.rechargepaysdk.pay.CashierInterface;
import com.mivaro.mobile.rechargepaysdk.pay.CashierSession;
import com.mivaro.mobile.rechargepaysdk.pay.PayContext;
import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.PrepareActiviy;

import java.util.Map;

/**
 * Short host example for the recharge cashier SDK (rechargepaysdk): the host's screen hands the SDK
 * its Application, and its button starts the SDK's cashier with the order that the screen was
 * started with (extra "orderInfo", as the host's own server made it). The result that the SDK hands
 * back shows on the screen.
 */
public class RechargeHostActivity extends Activity implements View.OnClickListener, CashierInterface {

    /** The host's app id at the cashier's server. */
    static final String APP_ID = "120001";

    TextView shown;
    Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayContext.setApplication(getApplication());
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        shown = new TextView(this);
        screen.addView(shown);
        payButton = new Button(this);
        payButton.setText("Pay the top-up");
        payButton.setOnClickListener(this);
        screen.addView(payButton);
        setContentView(screen);
    }

    @Override
    public void onClick(View button) {
        CashierSession.getInstance().setCashierInterface(this);
        startActivity(new Intent(this, PrepareActiviy.class)
                .putExtra("orderInfo", getIntent().getStringExtra("orderInfo")).putExtra("appId", APP_ID));
    }

    @Override
    public void onResult(PayStatus status, Map<String, Object> session) {
        Object payOrderId = session.get("payOrderId");
        shown.setText(payOrderId == null ? "Top-up: " + status : "Top-up " + payOrderId + ": " + status);
    }
}
