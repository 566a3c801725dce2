package com.mivaro.example.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.CashierInterface;
import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.PaySession;
import com.mivaro.mobile.transfersdk.pay.SdkContext;
import com.mivaro.mobile.transfersdk.pay.cashierpay.CashierPrepareActivity;

import java.util.Map;

/**
 * Short host example for the transfer cashier SDK (transfersdk): the host's screen hands the SDK its
 * Application, and its button starts the SDK's cashier with the order that the screen was started
 * with (extra "orderInfo", as the host's own server made it). The result that the SDK hands back
 * shows on the screen.
 */
public class TransferHostActivity extends Activity implements View.OnClickListener, CashierInterface {

    /** The host's app id at the cashier's server. */
    static final String APP_ID = "120001";

    TextView shown;
    Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkContext.setApplication(getApplication());
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        shown = new TextView(this);
        screen.addView(shown);
        payButton = new Button(this);
        payButton.setText("Pay the transfer");
        payButton.setOnClickListener(this);
        screen.addView(payButton);
        setContentView(screen);
    }

    @Override
    public void onClick(View button) {
        PaySession.getInstance().setCashierInterface(this);
        startActivity(new Intent(this, CashierPrepareActivity.class)
                .putExtra("orderInfo", getIntent().getStringExtra("orderInfo")).putExtra("appId", APP_ID));
    }

    @Override
    public void onResult(PayResult result, Map<String, Object> session) {
        Object payOrderId = session.get("payOrderId");
        shown.setText(payOrderId == null ? "Transfer: " + result : "Transfer " + payOrderId + ": " + result);
    }
}
