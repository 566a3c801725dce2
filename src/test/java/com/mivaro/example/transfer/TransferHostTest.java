package com.mivaro.example.transfer;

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
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.cashierpay.CashierPrepareActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayActivity.NewTransferEnteryActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment.NewTransferDenseFragment;
import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment.NewTransferPayFragment;
import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment.NewTransferSuccessFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.CashierServer;

/**
 * The transfer cashier SDK from its host example: the host hands in its Application and starts the
 * cashier with its order; the SDK shows the order from the cashier server stand-in and pays there,
 * and hands the result back to the host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferHostTest {

    private static CashierServer cashier;

    @BeforeClass
    public static void servers() throws Exception {
        cashier = CashierRun.cashier();
    }

    @Test
    public void theHostsCashierPaysTheTransferFromTheBalanceOnlyOncePaid() throws Exception {
        cashier.signedIn = cashier.member("13900000031", "login-31", "pay-313", 5000);
        TransferHostActivity host = Robolectric.buildActivity(TransferHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransferHostActivity.class)
                        .putExtra("orderInfo", CashierServer.orderInfo("T-31", 1500, "transfer to a friend")))
                .setup().get();

        // the balance with the pay password: unpaid
        NewTransferEnteryActivity cashierScreen = pay(host);
        View unpaid = dialog(cashierScreen);
        assertTrue(texts(unpaid), texts(unpaid).contains("未支付"));
        unpaid.findViewById(ViewIds.dialog_btn_left).performClick();
        CashierRun.await("the result handed back", () -> host.shown.getText().length() > 0);
        assertEquals("Transfer: FAILURE", host.shown.getText().toString());
        assertTrue(cashierScreen.isFinishing());
        assertFalse(cashier.order("T-31").paid);

        // the test turns payment to paid: the same order paid
        cashier.setPaid(true);
        cashierScreen = pay(host);
        fragment(cashierScreen, NewTransferSuccessFragment.class);
        capture(cashierScreen, "transfer-paid");
        animate(cashierScreen, "the result handed back", () -> host.shown.getText().toString().endsWith("SUCCESS"));
        assertEquals("Transfer " + cashier.order("T-31").payOrderId + ": SUCCESS", host.shown.getText().toString());
        assertTrue(cashierScreen.isFinishing());
        assertTrue(cashier.order("T-31").paid);
        assertEquals(5000 - 1500, cashier.signedIn.balance);
    }

    /** The host's pay button, then the cashier's sheet with the order's amount, and the pay password. */
    private static NewTransferEnteryActivity pay(TransferHostActivity host) throws Exception {
        ((ViewGroup) host.shown.getParent()).getChildAt(1).performClick();
        next(CashierPrepareActivity.class);
        NewTransferEnteryActivity cashierScreen = next(NewTransferEnteryActivity.class);
        NewTransferPayFragment sheet = fragment(cashierScreen, NewTransferPayFragment.class);
        String shown = capture(cashierScreen, "transfer-cashier");
        assertTrue(shown, shown.contains("余额") && shown.contains("15.00"));
        sheet.getView().findViewById(ViewIds.pay_confirm_layout).performClick();
        NewTransferDenseFragment password = fragment(cashierScreen, NewTransferDenseFragment.class);
        ((EditText) password.getView().findViewById(ViewIds.densePasswordInput)).setText("pay-313");
        password.getView().findViewById(ViewIds.denseConfirmButton).performClick();
        return cashierScreen;
    }
}
