package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.payment.SNPaymentWebActivity;
import com.mivaro.mobile.subook.activity.usercenter.MyBoughtActivity;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import standin.OrdersArea;
import standin.PassportArea;

/**
 * A signed-in reader turns past the serial's free chapters: the trial is over and the buy ways
 * open. The billing stand-in answers every payment unpaid, so the chapter stays locked, until the
 * test turns it to paid: then the same auto-buy goes through, the chapter reads, and the purchase
 * is listed in the user's purchases.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class ChapterBuyTest {

    private static final String CHAPTER_3 = "Chapter 3, paragraph 1 of The Long Road West";

    @BeforeClass
    public static void server() throws Exception {
        StandInRun.server();
    }

    @Test
    public void unboughtChapterStaysLockedUntilTheBillingSaysPaid() throws Exception {
        AppServer server = StandInRun.server();
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account me = SignIn.signIn(main);
        ActivityController<PageActivity> reader = OnlineReadTest.openFromShelf(main.get());
        PageActivity page = reader.get();
        OnlineReadTest.waitForText(page, "Chapter 1, paragraph 1");

        // past chapter 2 the trial is over: the buy screen
        Intent asked = turnToChapter3(page);
        ActivityController<YifenRegistActivity> trialOver = Robolectric.buildActivity(YifenRegistActivity.class, asked).setup();
        String texts = StandInRun.capture(trialOver.get(), "reader-trial-over");
        assertTrue(texts, texts.contains("The Long Road West"));

        // its buy ways (find-chapters-p.go): this chapter goes to the web cashier's order page,
        // which hands the order to the cashier SDK
        StandInRun.tap(trialOver.get().findViewById(R.id.yifen_tx2));
        LinearLayout ways = buyWays(trialOver.get());
        StandInRun.captureWindow(ways.getRootView(), "reader-buy-ways");
        StandInRun.tap(row(ways, page.getString(R.string.buy_current, 20, 0.2)));
        Intent web = shadowOf(trialOver.get()).getNextStartedActivityForResult().intent;
        Activity cashier = Robolectric.buildActivity(SNPaymentWebActivity.class, web).setup().get();
        OnlineReadTest.followLink(cashier, (WebView) cashier.findViewById(R.id.activity_inner_link_webview),
                "snbookcheckoutcounter");
        assertEquals("com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity",
                shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());

        // auto-buy pays from points: with none it is refused at once
        StandInRun.tap(row(ways, page.getString(R.string.buy_auto)));
        ReaderWalk.settle();
        assertEquals(page.getString(R.string.no_ponits), ShadowToast.getTextOfLatestToast());
        // with points it is set on, and the chapter is ordered and paid as it opens: unpaid
        // (the user closes the refused panel with Back and opens it again)
        me.points = 100;
        ((DialogFragment) trialOver.get().getSupportFragmentManager().findFragmentByTag("buyway")).getDialog().onBackPressed();
        ReaderWalk.settle();
        StandInRun.tap(trialOver.get().findViewById(R.id.yifen_tx2));
        ReaderWalk.settle();
        ways = buyWays(trialOver.get());
        autoBuy(trialOver.get(), ways);
        trialOver.get().onBackPressed();
        shadowOf(page).receiveResult(asked, shadowOf(trialOver.get()).getResultCode(), shadowOf(trialOver.get()).getResultIntent());
        ReaderWalk.settle();
        assertFalse(turnToChapter3Bought(page));
        OrdersArea.Order order = server.orders.orders().get(server.orders.orders().size() - 1);
        assertEquals(me.userId + " [3]", order.userId + " " + order.chapters);
        assertFalse(order.paid);

        // once the billing says paid, the same auto-buy goes through and the chapter reads
        server.orders.setPaid(true);
        autoBuy(page, buyWays(page));
        assertTrue(turnToChapter3Bought(page));
        ReaderWalk.capture(page, "online-bought");
        assertEquals(80, me.points);
        assertTrue(server.orders.bought(me.userId, OnlineReadTest.SERIAL, 3));

        // the purchase is in the user's purchases (find-bought.go)
        StandInRun.tap(SignIn.personalCentre(main.get()).getView().findViewById(R.id.rl_mybought));
        MyBoughtActivity bought = SignIn.start(main.get(), MyBoughtActivity.class);
        StandInRun.waitFor("the purchases", () -> {
            StandInRun.layout(bought);
            return StandInRun.texts(bought.getWindow().getDecorView()).contains("The Long Road West");
        });
        StandInRun.tabs((TabHost) bought.findViewById(android.R.id.tabhost));
        StandInRun.capture(bought, "purchases");
        // a tap on the purchase's row opens the book
        StandInRun.tap(bought.findViewById(R.id.pay_layout));
        assertEquals(PageActivity.class.getName(), shadowOf(bought).getNextStartedActivity().getComponent().getClassName());
    }

    /** Turns pages until the reader asks for the trial-over screen; returns its intent. */
    private static Intent turnToChapter3(PageActivity page) throws Exception {
        for (int i = 0; i < 12; i++) {
            OnlineReadTest.tap(page, 470, 780);
            // the screens started before, and the system's permission question, aside
            for (ShadowActivity.IntentForResult next; (next = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null
                        && YifenRegistActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    return next.intent;
                }
            }
        }
        throw new AssertionError("no trial-over screen: " + ShadowToast.getTextOfLatestToast());
    }

    /** Turns pages until chapter 3 shows (true) or the reader stops at its buy ways (false). */
    private static boolean turnToChapter3Bought(PageActivity page) throws Exception {
        for (int i = 0; i < 12; i++) {
            OnlineReadTest.tap(page, 470, 780);
            if (page.pageReader.getTextLayer().toString().contains(CHAPTER_3)) {
                return true;
            }
            if (page.getSupportFragmentManager().findFragmentByTag("buyway") != null) {
                return false;
            }
        }
        return false;
    }

    /** The rows of the buy ways panel shown on the screen, once loaded. */
    private static LinearLayout buyWays(FragmentActivity screen) throws Exception {
        StandInRun.waitFor("the buy ways", () -> screen.getSupportFragmentManager().findFragmentByTag("buyway") != null);
        View panel = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("buyway")).getDialog()
                .getWindow().getDecorView();
        LinearLayout ways = (LinearLayout) panel.findViewById(R.id.layout_buylist);
        StandInRun.waitFor("the buy ways' rows", () -> ways.getChildCount() > 2);
        return ways;
    }

    /** The buy ways' row that says that text. */
    private static View row(LinearLayout ways, String text) {
        for (int i = 0; i < ways.getChildCount(); i++) {
            View row = ways.getChildAt(i);
            if (row instanceof TextView && text.equals(((TextView) row).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row '" + text + "' in" + StandInRun.texts(ways));
    }


    /** Taps auto-buy and confirms it. */
    private static void autoBuy(FragmentActivity screen, LinearLayout ways) throws Exception {
        StandInRun.tap(row(ways, screen.getString(R.string.buy_auto)));
        StandInRun.waitFor("the auto-buy question", () -> screen.getSupportFragmentManager().findFragmentByTag("CustomDialog") != null);
        TextView confirm = (TextView) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CustomDialog"))
                .getDialog().findViewById(R.id.dialog_bt_left);
        assertEquals(screen.getString(R.string.btn_confirm), confirm.getText().toString());
        StandInRun.tap(confirm);
        ReaderWalk.settle();
    }
}
