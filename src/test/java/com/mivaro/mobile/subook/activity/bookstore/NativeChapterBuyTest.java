package com.mivaro.mobile.subook.activity.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.payment.SNNewPaymentActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import standin.Catalogue;
import standin.PassportArea;

/**
 * The native detail of the serial, whose chapters past the free ones are not bought: Read now
 * lists the chapters to buy, a row opens the payment screen, and the billing stand-in refuses the
 * payment until the test sets it paid; then the chapters are the user's and Read now opens the book.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class NativeChapterBuyTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInRun.server();
    }

    @Test
    public void readNowListsUnboughtChaptersWhosePaymentGoesThroughOnceTheBillingSaysPaid() throws Exception {
        AppServer server = StandInRun.server();
        ActivityController<MainActivity> controller = StandInRun.launch();
        PassportArea.Account me = SignIn.signIn(controller);
        me.points = 100;
        MainActivity main = controller.get();
        Catalogue.Book serial = server.catalogue.book(10004);
        StandInRun.tap(SignIn.personalCentre(main).getView().findViewById(R.id.rl_share));
        InnerLinkActivity inner = (InnerLinkActivity) StandInRun.next(main).get();
        StoreBrowser.tap(inner.webView, StoreBrowser.link(StoreBrowser.page(inner.webView), "%22" + serial.bookId + "%22"));
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                StoreBrowser.opened(inner, BookDetailActivity.class)).setup().get();
        StandInRun.waitFor("the detail", () -> detail.currentDetail != null);

        // Read now: chapters 3 to 5 are not bought, so the buy-and-read list opens
        StandInRun.tap(detail, R.id.bookdetail_btn_center);
        View list = dialog(detail, "BuyBookAndReadDialog");
        StandInRun.waitFor("the list's rows", () -> ((ViewGroup) list.findViewById(R.id.bookstore_buybook_and_read)).getChildCount() > 2);
        StandInRun.captureWindow(list, "native-buy-and-read");
        StandInRun.tap(row(list, "3 chapters"));
        SNNewPaymentActivity pay = SignIn.start(detail, SNNewPaymentActivity.class);
        StandInRun.waitFor("the order", () -> pay.findViewById(R.id.snpay_confirm).isShown());
        String texts = StandInRun.capture(pay, "native-chapter-payment");
        assertTrue(texts, texts.contains(serial.title) && texts.contains(pay.getString(R.string.point_pay)));
        assertEquals("Author: " + serial.author, ((TextView) pay.findViewById(R.id.book_detail_author)).getText().toString());

        // the way to pay (points, which the user has) stays; the confirmation closes at its X
        StandInRun.tap(pay, R.id.layout_payment);
        StandInRun.tap(dialog(pay, "PaymentDialog").findViewById(R.id.layout_pointpay));
        assertTrue(dialog(pay, "PaymentDialog").findViewById(R.id.img_pointpay).isShown());
        StandInRun.captureWindow(dialog(pay, "PaymentDialog"), "native-chapter-pay-ways");
        StandInRun.tap(dialog(pay, "PaymentDialog").findViewById(R.id.dialog_confirm));
        StandInRun.tap(pay, R.id.details_btn_confirm);
        StandInRun.captureWindow(dialog(pay, "PayComfirmDialog"), "native-chapter-pay-confirm");
        StandInRun.tap(dialog(pay, "PayComfirmDialog").findViewById(R.id.dialog_close));
        assertEquals(null, pay.getSupportFragmentManager().findFragmentByTag("PayComfirmDialog"));

        // with diamonds: the billing answers unpaid
        StandInRun.tap(pay, R.id.layout_diamond);
        StandInRun.tap(pay, R.id.details_btn_confirm);
        View confirm = dialog(pay, "PayComfirmDialog");
        assertEquals(pay.getString(R.string.payment_confirm_diamond, "60", pay.getString(R.string.bookstore_bookdetails_money_string, "0.60")),
                ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        StandInRun.tap(confirm.findViewById(R.id.dialog_confirm));
        StandInRun.waitFor("the refusal", () -> "Not enough points".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.orders.bought(me.userId, serial.bookId, 3));

        // set paid, the same payment goes through: the success dialog, closed at its X, ends the screen
        server.orders.setPaid(true);
        StandInRun.tap(pay, R.id.details_btn_confirm);
        StandInRun.tap(dialog(pay, "PayComfirmDialog").findViewById(R.id.dialog_confirm));
        View success = dialog(pay, "PaySuccessDialog");
        StandInRun.captureWindow(success, "native-chapter-paid");
        StandInRun.tap(success.findViewById(R.id.dialog_close));
        StandInRun.waitFor("the payment screen closed", pay::isFinishing);
        for (int no = 3; no <= 5; no++) {
            assertTrue("chapter " + no, server.orders.bought(me.userId, serial.bookId, no));
        }
        assertEquals(40, me.points);

        // back on the detail, the user closes the list with Back; Read now opens the book in the reader:
        // nothing is left to buy
        SignIn.returnResult(detail, pay);
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("BuyBookAndReadDialog")).getDialog().onBackPressed();
        StandInRun.tap(detail, R.id.bookdetail_btn_center);
        StandInRun.waitFor("the reader", () -> opens(detail, PageActivity.class));
    }

    /** Whether the screen asked for one of that type (the other intents it sent meanwhile passed by). */
    private static boolean opens(Activity from, Class<? extends Activity> type) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The window of the dialog fragment of that tag, once shown. */
    private static View dialog(FragmentActivity screen, String tag) throws Exception {
        StandInRun.waitFor(tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** The list's row whose text holds that part. */
    private static View row(View window, String part) {
        ViewGroup rows = (ViewGroup) window.findViewById(R.id.bookstore_buybook_and_read);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.category_more_tv);
            if (text.getText().toString().contains(part)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row with '" + part + "' in" + StandInRun.texts(rows));
    }

}
