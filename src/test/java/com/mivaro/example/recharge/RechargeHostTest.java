package com.mivaro.example.recharge;

import static com.mivaro.mobile.subook.StandInRun.capture;
import static com.mivaro.mobile.subook.StandInRun.texts;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.animate;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.dialog;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.fetch;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.fragment;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.next;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivaro.mobile.subook.activity.payment.CashierRun;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.PrepareActiviy;
import com.mivaro.mobile.rechargepaysdk.pay.activation.EppActivateActivity;
import com.mivaro.mobile.rechargepaysdk.pay.activation.EppSetPasswordFragment;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.RechargeHomeActivity;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.SMSCheckActivity;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment.RechargeChannelFragment;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment.RechargeDenseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment.RechargePayFragment;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment.RechargeSuccessFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.KeyboardUtil;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.BankListActivity;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.PaySuccessActivity;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.QPayAddCardFragment;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.QPayBankSMSFragment;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.QPayFirstActivity;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.QPayProtocolActivity;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.QPaySignCardFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CashierServer;

/**
 * The recharge cashier SDK from its host example: the host hands in its Application and starts the
 * cashier with its order; the SDK shows the order from the cashier server stand-in and pays there
 * (from the balance, with a bound card after its SMS check, with a new card after its check and
 * signing; a new member's first top-up goes on from its paid page to its activation), and hands the
 * result back to the host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeHostTest {

    private static CashierServer cashier;

    @BeforeClass
    public static void servers() throws Exception {
        cashier = CashierRun.cashier();
    }

    @Before
    public void unpaid() {
        cashier.setPaid(false);
    }

    @Test
    public void theHostsCashierPaysTheTopUpFromTheBalanceOnlyOncePaid() throws Exception {
        cashier.signedIn = cashier.member("13900000032", "login-32", "pay-323", 5000);
        RechargeHostActivity host = host("R-32", 2000, "top-up of the wallet");

        // the balance with the pay password: unpaid
        RechargeHomeActivity cashierScreen = pay(host, "pay-323", "余额", "20.00");
        View unpaid = dialog(cashierScreen);
        assertTrue(texts(unpaid), texts(unpaid).contains("未支付"));
        StandInRun.tap(unpaid.findViewById(IdRes.dialogLeftButton));
        CashierRun.await("the result handed back", () -> host.shown.getText().length() > 0);
        assertEquals("Top-up: FAILURE", host.shown.getText().toString());
        assertTrue(cashierScreen.isFinishing());
        assertFalse(cashier.order("R-32").paid);

        // the test turns payment to paid: the same order paid
        cashier.setPaid(true);
        cashierScreen = pay(host, "pay-323", "余额", "20.00");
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

    @Test
    public void aBoundCardsTopUpTakesTheRightSmsCodeOnlyAndIsAnsweredUnpaid() throws Exception {
        CashierServer.Member member = cashier.member("13900000051", "login-51", "pay-515", 0);
        member.cards.put("6228480000005151", new CashierServer.Card("6228480000005151", "农业银行", "13900000551",
                "Li Lei", "110101199001010051"));
        cashier.signedIn = member;
        RechargeHostActivity host = host("R-51", 1200, "top-up by card");

        pay(host, "pay-515", "农业银行储蓄卡", "12.00");
        SMSCheckActivity check = next(SMSCheckActivity.class);
        String sms = capture(check, "recharge-sms-check");
        assertTrue(sms, sms.contains("139****0551"));
        // first a code that the phone did not get, then the one it got
        String code = cashier.smsCode("13900000551");
        ((EditText) check.findViewById(IdRes.sms_code_input)).setText("000000".equals(code) ? "111111" : "000000");
        tap(check, IdRes.sms_submit_button);
        CashierRun.await("the wrong code refused", () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) check.findViewById(IdRes.sms_code_input)).setText(code);
        tap(check, IdRes.sms_submit_button);
        View unpaid = dialog(check);
        assertTrue(texts(unpaid), texts(unpaid).contains("未支付"));
        StandInRun.tap(unpaid.findViewById(IdRes.dialogLeftButton));
        CashierRun.await("the result handed back", () -> host.shown.getText().length() > 0);
        assertEquals("Top-up: FAILURE", host.shown.getText().toString());
        assertFalse(cashier.order("R-51").paid);
    }

    @Test
    public void aNewCardIsCheckedAndSignedWithItsSmsCodeAndItsTopUpAnsweredUnpaid() throws Exception {
        CashierServer.Member member = cashier.member("13900000052", "login-52", null, 0);
        cashier.signedIn = member;
        RechargeHostActivity host = host("R-52", 1200, "top-up by a new card");

        QPayFirstActivity first = addCard(host);
        // a number typed in shows the clear button beside it, which empties the field
        EditText number = (EditText) first.findViewById(IdRes.card_number);
        number.setText("6222 0200 0000 0000");
        capture(first, "recharge-add-card");
        tap(first, IdRes.card_number_layout);
        assertEquals("", number.getText().toString());
        tap(first, IdRes.support_banks);
        BankListActivity banks = next(BankListActivity.class);
        CashierRun.await("the bank list", () -> texts(banks).contains("农业银行"));
        String listed = capture(banks, "recharge-banks");
        assertTrue(listed, listed.contains("工商银行"));
        // the other card type's tab: each bank's row shows the bank's own icon from the cashier
        tap(banks, IdRes.tab_credit);
        CashierRun.await("the banks' icons", () -> icons(banks) == 2);
        tap(banks, IdRes.title_right_button);
        assertTrue(banks.isFinishing());
        checkCard(first, "13900000552");
        tap(first, IdRes.protocol_text);
        QPayProtocolActivity agreement = next(QPayProtocolActivity.class);
        WebView page = (WebView) ((ViewGroup) agreement.findViewById(IdRes.fragment_container)).getChildAt(0);
        assertTrue(fetch(shadowOf(page).getLastLoadedUrl())[1].contains("快捷支付服务协议"));
        agreement.onBackPressed();
        sign(first, "13900000552");
        View unpaid = dialog(first);
        assertTrue(texts(unpaid), texts(unpaid).contains("未支付"));
        assertTrue(member.cards.containsKey("6222020000000552"));
        StandInRun.tap(unpaid.findViewById(IdRes.dialogLeftButton));
        CashierRun.await("the result handed back", () -> host.shown.getText().length() > 0);
        assertEquals("Top-up: FAILURE", host.shown.getText().toString());
        assertFalse(cashier.order("R-52").paid);
    }

    @Test
    public void aNewMembersFirstTopUpWithItsCardGoesOnToItsActivation() throws Exception {
        CashierServer.Member member = cashier.member("13900000053", "login-53", null, 0);
        cashier.signedIn = member;
        cashier.setPaid(true);
        RechargeHostActivity host = host("R-53", 1200, "first top-up");

        QPayFirstActivity first = addCard(host);
        checkCard(first, "13900000553");
        sign(first, "13900000553");
        // the account wants completing: its paid page leads on to the activation
        PaySuccessActivity paid = next(PaySuccessActivity.class);
        String shown = capture(paid, "recharge-first-paid");
        assertTrue(shown, shown.contains("12.00") && shown.contains("Set pay password"));
        tap(paid, IdRes.confirm_button);
        EppActivateActivity activate = next(EppActivateActivity.class);
        View profile = fragment(activate, EppSetPasswordFragment.class).getView();
        ((EditText) profile.findViewById(IdRes.password_edit)).setText("Top-up53");
        tap(activate, profile.findViewById(IdRes.city_layout));
        StandInRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ((EditText) profile.findViewById(IdRes.address_edit)).setText("1 Renmin Road");
        tap(activate, profile.findViewById(IdRes.occupation_layout));
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(IdRes.options_list);
        shadowOf(Looper.getMainLooper()).idle();
        StandInRun.tap(options.getChildAt(2 - options.getFirstVisiblePosition()));
        String filled = capture(activate, "recharge-activation");
        assertTrue(filled, filled.contains("江苏省苏州市姑苏区") && filled.contains("Teacher"));
        tap(activate, profile.findViewById(IdRes.submit_button));
        CashierRun.await("the result handed back", () -> host.shown.getText().length() > 0);
        assertEquals("Top-up " + cashier.order("R-53").payOrderId + ": SUCCESS", host.shown.getText().toString());
        assertTrue(cashier.order("R-53").paid && member.cards.containsKey("6222020000000553"));
        assertEquals(KeyboardUtil.md5("Top-up53"), member.payPwd);
    }

    @Test
    public void aBalanceShortOfTheOrderWithNoCardOpensTheChannelList() throws Exception {
        cashier.signedIn = cashier.member("13900000054", "login-54", "pay-545", 500);
        RechargeHostActivity host = host("R-54", 1200, "top-up beyond the balance");

        tap(host, host.payButton);
        next(PrepareActiviy.class);
        // no channel can pay: the cashier opens its channel list, with the balance and a new card
        RechargeHomeActivity cashierScreen = next(RechargeHomeActivity.class);
        fragment(cashierScreen, RechargeChannelFragment.class);
        String shown = capture(cashierScreen, "recharge-channels");
        assertTrue(shown, shown.contains("余额") && shown.contains("添加新卡"));
    }

    /** The host's screen, started with its order. */
    private static RechargeHostActivity host(String orderId, long fee, String title) {
        return Robolectric.buildActivity(RechargeHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeHostActivity.class)
                        .putExtra("orderInfo", CashierServer.orderInfo(orderId, fee, title)))
                .setup().get();
    }

    /** The host's pay button, then the cashier's sheet with the order's amount on the channel, and the pay password. */
    private static RechargeHomeActivity pay(RechargeHostActivity host, String payPassword, String channel,
            String amount) throws Exception {
        tap(host, host.payButton);
        next(PrepareActiviy.class);
        RechargeHomeActivity cashierScreen = next(RechargeHomeActivity.class);
        RechargePayFragment sheet = fragment(cashierScreen, RechargePayFragment.class);
        String shown = capture(cashierScreen, "recharge-cashier");
        assertTrue(shown, shown.contains(channel) && shown.contains(amount));
        tap(cashierScreen, sheet.getView().findViewById(IdRes.bc));
        RechargeDenseFragment password = fragment(cashierScreen, RechargeDenseFragment.class);
        ((EditText) password.getView().findViewById(IdRes.aX)).setText(payPassword);
        tap(cashierScreen, password.getView().findViewById(IdRes.aY));
        return cashierScreen;
    }

    /** The host's pay button for a member not yet activated: the cashier opens the new card's page. */
    private static QPayFirstActivity addCard(RechargeHostActivity host) throws Exception {
        tap(host, host.payButton);
        next(PrepareActiviy.class);
        next(RechargeHomeActivity.class);
        QPayFirstActivity first = next(QPayFirstActivity.class);
        fragment(first, QPayAddCardFragment.class);
        return first;
    }

    /** The new card's number (its last four digits those of the phone) and its check: the signing page. */
    private static void checkCard(QPayFirstActivity first, String phone) throws Exception {
        ((EditText) first.findViewById(IdRes.card_number)).setText("6222 0200 0000 " + phone.substring(7));
        tap(first, IdRes.confirm_button);
        fragment(first, QPaySignCardFragment.class);
        capture(first, "recharge-new-card");
    }

    /** The holder's details on the signing page, then the SMS code that the bank's phone got. */
    private static void sign(QPayFirstActivity first, String phone) throws Exception {
        View sign = fragment(first, QPaySignCardFragment.class).getView();
        ((EditText) sign.findViewById(IdRes.holder_name_edit)).setText("Han Mei");
        ((EditText) sign.findViewById(IdRes.cert_no_edit)).setText("110101199202020033");
        ((EditText) sign.findViewById(IdRes.phone_edit)).setText(phone);
        tap(first, sign.findViewById(IdRes.next_button));
        View sms = fragment(first, QPayBankSMSFragment.class).getView();
        ((EditText) sms.findViewById(IdRes.et_sms_code)).setText(cashier.smsCode(phone));
        tap(first, sms.findViewById(IdRes.btn_submit));
    }

    /** The bank list's rows showing a bank's icon from the cashier (48 pixels square; the default logo is 32). */
    private static int icons(BankListActivity banks) {
        StandInRun.layout(banks);
        ListView list = (ListView) banks.findViewById(IdRes.bank_list);
        int icons = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            Drawable logo = ((ImageView) list.getChildAt(i).findViewById(IdRes.bankLogo)).getDrawable();
            icons += logo instanceof BitmapDrawable && ((BitmapDrawable) logo).getBitmap().getWidth() == 48 ? 1 : 0;
        }
        return icons;
    }

    /** The user's tap on the view where the screen lays it out. */
    private static void tap(Activity screen, View view) {
        StandInRun.layout(screen);
        StandInRun.tap(view);
    }

    private static void tap(Activity screen, int id) {
        tap(screen, screen.findViewById(id));
    }
}
