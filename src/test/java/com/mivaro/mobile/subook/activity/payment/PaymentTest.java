package com.mivaro.mobile.subook.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.unionpay.uppay.PayActivity;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying for a book: the store's web payment page hands the order to the cashier SDK, whose first
 * screen asks the (absent) cashier server; UnionPay, a stand-in here, answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void theWebPaymentPageOpensTheCashierAndWithNoServerShowsThePaymentFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the book detail page opens it for a "book/buy.api?" link
        String buy = EnvConfig.mobileBaseUrl + "book/buy.api?bookId=12&deviceCode=ANDROID";
        SNPaymentWebActivity page = Robolectric.buildActivity(SNPaymentWebActivity.class,
                new Intent(app, SNPaymentWebActivity.class).putExtra("url", buy).putExtra("bookId", "12"))
                .setup().get();
        WebView web = (WebView) page.findViewById(R.id.activity_inner_link_webview);
        assertEquals(buy, shadowOf(web).getLastLoadedUrl());

        // the page's "checkout" link
        String checkout = "snbookcheckoutcounter:" + URLEncoder.encode("{\"orderInfo\":\" order-12 \"}", "UTF-8");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, checkout);
        Intent cashier = shadowOf(page).getNextStartedActivity();
        assertNotNull("the cashier SDK was not started", cashier);
        assertEquals(CashierPrepareActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("order-12", cashier.getStringExtra("orderInfo"));

        Activity prepare = Robolectric.buildActivity(CashierPrepareActivity.class, cashier).setup().get();
        // the cashier request fails (no server); its answer comes back on the main thread
        long until = System.currentTimeMillis() + 30000;
        while (!prepare.isFinishing() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the cashier's first screen did not close", prepare.isFinishing());
        assertEquals(app.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        // the payment page stays, with no purchase reported to the book page
        assertFalse(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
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
