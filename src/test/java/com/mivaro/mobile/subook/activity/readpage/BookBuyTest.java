package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.payment.SNPaymentWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;
import standin.OrdersArea;
import standin.PassportArea;

/**
 * A complete book read online has no free chapter: its first chapter ends the trial, and the buy
 * offered is the whole book's, through the web cashier's order page to the cashier SDK.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class BookBuyTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInRun.server();
    }

    @Test
    public void completeBookIsBoughtWholeThroughTheCashier() throws Exception {
        AppServer server = StandInRun.server();
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account me = SignIn.signIn(main);
        Activity detail = OnlineReadTest.storePage(main.get(), 10001);
        OnlineReadTest.followLink(detail, (WebView) detail.findViewById(R.id.activity_inner_link_webview), "snbooktrialread");
        PageActivity page = Robolectric.buildActivity(PageActivity.class, shadowOf(detail).getNextStartedActivity())
                .create().start().postCreate(null).resume().visible().get();

        YifenRegistActivity trialOver = SignIn.start(page, YifenRegistActivity.class);
        assertTrue(server.asked().contains("mobile/chapter/trial-read.go"));
        StandInRun.layout(trialOver);
        StandInRun.tap(trialOver.findViewById(R.id.yifen_tx2));
        SNPaymentWebActivity buy = SignIn.start(trialOver, SNPaymentWebActivity.class);
        OnlineReadTest.followLink(buy, (WebView) buy.findViewById(R.id.activity_inner_link_webview), "snbookcheckoutcounter");
        OrdersArea.Order order = server.orders.orders().get(server.orders.orders().size() - 1);
        assertEquals("10001 [] 3.0", order.bookId + " " + order.chapters + " " + order.price);
        Intent cashier = shadowOf(buy).getNextStartedActivity();
        assertEquals("com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity", cashier.getComponent().getClassName());
        assertTrue(cashier.getStringExtra("orderInfo").contains(order.orderId));
        assertTrue(!server.orders.bought(me.userId, 10001, 1));
    }
}
