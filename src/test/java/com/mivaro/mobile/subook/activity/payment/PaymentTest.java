package com.mivaro.mobile.subook.activity.payment;

import static com.mivaro.mobile.subook.activity.payment.CashierRun.animate;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.checkout;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.dialog;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.fragment;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.next;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.texts;
import static com.mivaro.mobile.subook.StandInRun.capture;
import static com.mivaro.mobile.subook.StandInRun.texts;
import static com.mivaro.mobile.subook.StandInRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewDenseFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPayFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPaySuccessFragment;
import com.mivaro.mobile.paysdk.pay.qpayfirst.PaySuccessActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;
import com.unionpay.uppay.PayActivity;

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
 * Paying for a book: the web payment page hands the book's order (from the app's server stand-in)
 * to the cashier SDK, which shows its channels from the cashier server stand-in and pays there;
 * UnionPay, a stand-in here, answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentTest {

    private static CashierServer cashier;

    @BeforeClass
    public static void servers() throws Exception {
        StandInRun.server();
        cashier = CashierRun.cashier();
    }

    @Test
    public void theCashierShowsTheChannelsAndPaysFromTheBalanceOnlyOncePaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cashier.signedIn = cashier.member("13900000001", "login-1", "pay-123", 5000);
        SNPaymentWebActivity page = CashierRun.paymentPage("10001");
        // the browser's part: the book's order page, made by the app's server, and a tap on its link
        String checkout = CashierRun.checkoutLink(page);
        String orderId = last(StandInRun.server().orders.orders()).orderId;

        CashierRun.tap(page, checkout);
        next(CashierPrepareActivity.class);
        NewPayEnteryActivity entry = next(NewPayEnteryActivity.class);
        fragment(entry, NewPayFragment.class);
        String channels = capture(entry, "cashier-channels");
        assertTrue(channels, channels.contains("余额") && channels.contains("3.00"));

        // pay from the balance with the pay password: unpaid
        CashierRun.tap(entry, IdRes.pay_button);
        fragment(entry, NewDenseFragment.class);
        ((EditText) entry.findViewById(IdRes.edit_dense_password)).setText("pay-123");
        CashierRun.tap(entry, IdRes.btn_dense_confirm);
        View unpaid = dialog(entry);
        assertTrue(texts(unpaid), texts(unpaid).contains("未支付"));
        CashierRun.tap(unpaid, IdRes.leftButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertFalse(cashier.order(orderId).paid);

        // the test turns payment to paid: the same order paid again, with its success screen
        cashier.setPaid(true);
        CashierRun.tap(page, checkout);
        next(CashierPrepareActivity.class);
        entry = next(NewPayEnteryActivity.class);
        fragment(entry, NewPayFragment.class);
        CashierRun.tap(entry, IdRes.pay_button);
        fragment(entry, NewDenseFragment.class);
        ((EditText) entry.findViewById(IdRes.edit_dense_password)).setText("pay-123");
        CashierRun.tap(entry, IdRes.btn_dense_confirm);
        fragment(entry, NewPaySuccessFragment.class);
        animate(entry, "the success screen", CashierRun::screenAsked);
        PaySuccessActivity success = next(PaySuccessActivity.class);
        String paid = capture(success, "cashier-paid");
        assertTrue(paid, paid.contains("3.00"));
        success.onBackPressed();
        waitFor("the result handed back", page::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf(page).getResultCode());
        assertTrue(cashier.order(orderId).paid);
        assertEquals(5000 - 300, cashier.signedIn.balance);
    }

    private static <T> T last(java.util.List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void withItsServerUnreachableTheCashierClosesAndTheAppIsToldNotPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cashier.signedIn = cashier.member("13900000007", "login-7", "pay-777", 5000);
        SNPaymentWebActivity page = CashierRun.paymentPage("10004");
        int port = java.net.URI.create(System.getProperty("paysdk.server")).getPort();
        cashier.stop();
        try {
            checkout(page, CashierServer.orderInfo("9007", 60, "chapters 3-5"));
            CashierPrepareActivity prepare = next(CashierPrepareActivity.class);
            waitFor("the cashier's first screen to close", prepare::isFinishing);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
            assertFalse(page.isFinishing());
        } finally {
            cashier.start(port);
        }
    }

    @Test
    public void withItsServerFailingTheCashierAsksOnceMoreThenClosesAndTheAppIsToldNotPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cashier.signedIn = cashier.member("13900000008", "login-8", "pay-888", 5000);
        SNPaymentWebActivity page = CashierRun.paymentPage("10004");
        int port = java.net.URI.create(System.getProperty("paysdk.server")).getPort();
        cashier.stop();
        // in its place, a server that answers every request with an internal error
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        com.sun.net.httpserver.HttpServer failing = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", port), 0);
        failing.createContext("/", exchange -> {
            asked.incrementAndGet();
            byte[] body = "internal error".getBytes("UTF-8");
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            checkout(page, CashierServer.orderInfo("9008", 60, "chapters 3-5"));
            CashierPrepareActivity prepare = next(CashierPrepareActivity.class);
            waitFor("the cashier's first screen to close", prepare::isFinishing);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
            assertEquals(2, asked.get());
            assertFalse(page.isFinishing());
        } finally {
            failing.stop(0);
            cashier.start(port);
        }
    }

    @Test
    public void unionPayAnsweringUnpaidLeavesTheOrderUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SNPaymentActivity page = Robolectric.buildActivity(SNPaymentActivity.class,
                new Intent(app, SNPaymentActivity.class).putExtra("bookId", "12")).setup().get();
        // what PayResultQueryTask does with the serial number the server gives
        SNPaymentActivity.startUnionPay(page, "tn-1");
        Intent pay = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        PayActivity unionPay = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        shadowOf(page).receiveResult(pay, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
