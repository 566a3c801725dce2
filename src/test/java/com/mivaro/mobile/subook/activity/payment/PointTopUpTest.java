package com.mivaro.mobile.subook.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SignIn;
import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.usercenter.PersonalCenterRechargeActivity;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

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
import standin.PassportArea;

/**
 * Points top-up from the personal centre: the amounts and their bonus points (findRule.go), the
 * top-up order (order/recharge/buy.go), paid through UnionPay (pointorder/mobile-uppay2.go) or
 * handed to the cashier SDK. The billing stand-ins answer unpaid until the test says paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointTopUpTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInRun.server();
    }

    @Test
    public void topUpIsUnpaidUntilTheBillingSaysPaid() throws Exception {
        AppServer server = StandInRun.server();
        ActivityController<MainActivity> main = StandInRun.launch();
        PassportArea.Account me = SignIn.signIn(main);
        StandInRun.tap(SignIn.personalCentre(main.get()).getView().findViewById(R.id.rl_acount));
        Activity account = StandInRun.next(main.get()).get();
        StandInRun.layout(account);
        StandInRun.tap(account.findViewById(R.id.tv_personal_center_acount_recharge));
        Activity amounts = StandInRun.next(account).get();
        assertEquals(PersonalCenterRechargeActivity.class, amounts.getClass());
        StandInRun.waitFor("the bonus points", () -> ((TextView) amounts.findViewById(R.id.tv_personal_center_recharge_30))
                .getText().length() > 0);
        String texts = StandInRun.capture(amounts, "topup-amounts");
        assertTrue(texts, texts.contains("易点500"));

        StandInRun.tap(amounts.findViewById(R.id.iv_personal_center_recharge_30));
        StandInRun.tap(amounts.findViewById(R.id.btn_personal_center_recharge_pay));
        ActivityController<? extends Activity> order = StandInRun.next(amounts);
        SNPointPaymentActivity pay = (SNPointPaymentActivity) order.get();
        StandInRun.waitFor("the top-up order", () -> pay.orderInfo != null);
        texts = StandInRun.capture(pay, "topup-order");
        assertTrue(texts, texts.contains("30.00"));

        // the cashier SDK takes the order
        StandInRun.tap(pay.findViewById(R.id.activity_payment_way_epay));
        assertEquals("com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity",
                shadowOf(pay).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // UnionPay: unpaid, no points
        assertEquals(page(pay, "fail"), pay.getString(R.string.pay_fail));
        assertEquals(0, me.points);

        // paid: the points and the bonus are the user's
        server.orders.setPaid(true);
        UPPayAssistEx.setAnswer("success");
        page(pay, "success");
        assertTrue(pay.isFinishing());
        assertEquals(200, shadowOf(pay).getResultCode());
        assertEquals(3000 + 500, me.points);
    }

    /** Pays with UnionPay, whose screen answers at once; returns the toast. */
    private static String page(SNPointPaymentActivity pay, String answer) throws Exception {
        StandInRun.tap(pay.findViewById(R.id.activity_payment_way_unionpay));
        StandInRun.waitFor("UnionPay", () -> shadowOf(pay).peekNextStartedActivityForResult() != null
                && shadowOf(pay).peekNextStartedActivityForResult().requestCode == 10);
        Intent intent = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        Activity unionPay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals(answer, shadowOf(unionPay).getResultIntent().getStringExtra("pay_result"));
        shadowOf(pay).receiveResult(intent, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        StandInRun.layout(pay);
        return ShadowToast.getTextOfLatestToast();
    }
}
