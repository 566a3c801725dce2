package com.mivaro.example.recharge;

import static com.mivaro.mobile.subook.StandInRun.capture;
import static com.mivaro.mobile.subook.StandInRun.texts;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.animate;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.dialog;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.fragment;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.next;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivaro.mobile.subook.activity.payment.CashierRun;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.PrepareActiviy;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.RechargeHomeActivity;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment.RechargeDenseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment.RechargePayFragment;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment.RechargeSuccessFragment;
import com.mivaro.mobile.subook.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.CashierServer;

/**
 * The recharge cashier SDK from its host example: the host hands in its Application and starts the
 * cashier with its order; the SDK shows the order from the cashier server stand-in and pays there,
 * and hands the result back to the host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeHostTest {

    private static CashierServer cashier;

    @BeforeClass
    public static void servers() throws Exception {
        cashier = CashierRun.cashier();
    }

    @Test
    public void theHostsCashierPaysTheTopUpFromTheBalanceOnlyOncePaid() throws Exception {
        cashier.signedIn = cashier.member("13900000032", "login-32", "pay-323", 5000);
        RechargeHostActivity host = Robolectric.buildActivity(RechargeHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeHostActivity.class)
                        .putExtra("orderInfo", CashierServer.orderInfo("R-32", 2000, "top-up of the wallet")))
                .setup().get();

        // the balance with the pay password: unpaid
        RechargeHomeActivity cashierScreen = pay(host);
        View unpaid = dialog(cashierScreen);
        assertTrue(texts(unpaid), texts(unpaid).contains("未支付"));
        unpaid.findViewById(IdRes.dialogLeftButton).performClick();
        CashierRun.await("the result handed back", () -> host.shown.getText().length() > 0);
        assertEquals("Top-up: FAILURE", host.shown.getText().toString());
        assertTrue(cashierScreen.isFinishing());
        assertFalse(cashier.order("R-32").paid);

        // the test turns payment to paid: the same order paid
        cashier.setPaid(true);
        cashierScreen = pay(host);
        fragment(cashierScreen, RechargeSuccessFragment.class);
        capture(cashierScreen, "recharge-paid");
        animate(cashierScreen, "the result handed back", () -> host.shown.getText().toString().endsWith("SUCCESS"));
        assertEquals("Top-up " + cashier.order("R-32").payOrderId + ": SUCCESS", host.shown.getText().toString());
        assertTrue(cashierScreen.isFinishing());
        assertTrue(cashier.order("R-32").paid);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_success),
                ShadowToast.getTextOfLatestToast());
        assertEquals(5000 - 2000, cashier.signedIn.balance);
    }

    /** The host's pay button, then the cashier's sheet with the order's amount, and the pay password. */
    private static RechargeHomeActivity pay(RechargeHostActivity host) throws Exception {
        ((ViewGroup) host.shown.getParent()).getChildAt(1).performClick();
        next(PrepareActiviy.class);
        RechargeHomeActivity cashierScreen = next(RechargeHomeActivity.class);
        RechargePayFragment sheet = fragment(cashierScreen, RechargePayFragment.class);
        String shown = capture(cashierScreen, "recharge-cashier");
        assertTrue(shown, shown.contains("余额") && shown.contains("20.00"));
        sheet.getView().findViewById(IdRes.bc).performClick();
        RechargeDenseFragment password = fragment(cashierScreen, RechargeDenseFragment.class);
        ((EditText) password.getView().findViewById(IdRes.aX)).setText("pay-323");
        password.getView().findViewById(IdRes.aY).performClick();
        return cashierScreen;
    }
}
