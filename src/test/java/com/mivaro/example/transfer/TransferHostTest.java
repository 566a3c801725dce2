package com.mivaro.example.transfer;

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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.activity.payment.CashierRun;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.activation.EppActivateActivity;
import com.mivaro.mobile.transfersdk.pay.activation.EppSetPasswordFragment;
import com.mivaro.mobile.transfersdk.pay.cashierpay.CashierPrepareActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.SMSCheckActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.ScapInstallActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.ScapSmsActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayActivity.NewTransferEnteryActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment.NewTransferDenseFragment;
import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment.NewTransferPayFragment;
import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment.NewTransferSuccessFragment;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.BankListActivity;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.QPayAddCardFragment;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.QPayBankSMSFragment;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.QPayFirstActivity;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.QPayProtocolActivity;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.QPaySignCardFragment;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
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
 * The transfer cashier SDK from its host example: the host hands in its Application and starts the
 * cashier with its order; the SDK shows the order from the cashier server stand-in and pays there
 * (from the balance, with a bound card after its SMS check, with a new card after its check and
 * signing, which activates a new member; a certificate to install ends at the certificate kernel's
 * refusal), and hands the result back to the host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferHostTest {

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
    public void theHostsCashierPaysTheTransferFromTheBalanceOnlyOncePaid() throws Exception {
        cashier.signedIn = cashier.member("13900000031", "login-31", "pay-313", 5000);
        TransferHostActivity host = host("T-31", 1500, "transfer to a friend");

        // the balance with the pay password: unpaid
        NewTransferEnteryActivity cashierScreen = pay(host, "pay-313", "余额", "15.00");
        View unpaid = dialog(cashierScreen);
        assertTrue(texts(unpaid), texts(unpaid).contains("未支付"));
        StandInRun.tap(unpaid.findViewById(ViewIds.dialog_btn_left));
        CashierRun.await("the result handed back", () -> host.shown.getText().length() > 0);
        assertEquals("Transfer: FAILURE", host.shown.getText().toString());
        assertTrue(cashierScreen.isFinishing());
        assertFalse(cashier.order("T-31").paid);

        // the test turns payment to paid: the same order paid
        cashier.setPaid(true);
        cashierScreen = pay(host, "pay-313", "余额", "15.00");
        fragment(cashierScreen, NewTransferSuccessFragment.class);
        capture(cashierScreen, "transfer-paid");
        animate(cashierScreen, "the result handed back", () -> host.shown.getText().toString().endsWith("SUCCESS"));
        assertEquals("Transfer " + cashier.order("T-31").payOrderId + ": SUCCESS", host.shown.getText().toString());
        assertTrue(cashierScreen.isFinishing());
        assertTrue(cashier.order("T-31").paid);
        assertEquals(5000 - 1500, cashier.signedIn.balance);
    }

    @Test
    public void aBoundCardsPaymentTakesTheRightSmsCodeOnlyAndIsAnsweredUnpaid() throws Exception {
        CashierServer.Member member = cashier.member("13900000041", "login-41", "pay-414", 0);
        member.cards.put("6222020000004141", new CashierServer.Card("6222020000004141", "工商银行", "13900000441",
                "Li Lei", "110101199001010041"));
        cashier.signedIn = member;
        TransferHostActivity host = host("T-41", 1200, "transfer by card");

        pay(host, "pay-414", "工商银行储蓄卡", "12.00");
        SMSCheckActivity check = next(SMSCheckActivity.class);
        String sms = capture(check, "transfer-sms-check");
        assertTrue(sms, sms.contains("139****0441"));
        // first a code that the phone did not get, then the one it got
        String code = cashier.smsCode("13900000441");
        ((EditText) check.findViewById(ViewIds.sms_code_input)).setText("000000".equals(code) ? "111111" : "000000");
        tap(check, ViewIds.sms_submit_button);
        CashierRun.await("the wrong code refused", () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) check.findViewById(ViewIds.sms_code_input)).setText(code);
        tap(check, ViewIds.sms_submit_button);
        View unpaid = dialog(check);
        assertTrue(texts(unpaid), texts(unpaid).contains("未支付"));
        StandInRun.tap(unpaid.findViewById(ViewIds.dialog_btn_left));
        CashierRun.await("the result handed back", () -> host.shown.getText().length() > 0);
        assertEquals("Transfer: FAILURE", host.shown.getText().toString());
        assertFalse(cashier.order("T-41").paid);
    }

    @Test
    public void aNewCardIsCheckedAndSignedWithItsSmsCodeAndItsPaymentAnsweredUnpaid() throws Exception {
        CashierServer.Member member = cashier.member("13900000042", "login-42", null, 0);
        cashier.signedIn = member;
        TransferHostActivity host = host("T-42", 1200, "transfer by a new card");

        QPayFirstActivity first = addCard(host);
        // a number typed in shows the clear button beside it, which empties the field
        EditText number = (EditText) first.findViewById(ViewIds.card_no_edit);
        number.setText("6222 0200 0000 0000");
        capture(first, "transfer-add-card");
        tap(first, ViewIds.clear_button);
        assertEquals("", number.getText().toString());
        tap(first, ViewIds.bank_list_link);
        BankListActivity banks = next(BankListActivity.class);
        CashierRun.await("the bank list", () -> texts(banks).contains("农业银行"));
        String listed = capture(banks, "transfer-banks");
        assertTrue(listed, listed.contains("工商银行"));
        tap(banks, ViewIds.title_right_button);
        assertTrue(banks.isFinishing());
        checkCard(first, "13900000442");
        tap(first, ViewIds.signProtocolText);
        QPayProtocolActivity agreement = next(QPayProtocolActivity.class);
        WebView page = (WebView) ((ViewGroup) agreement.findViewById(ViewIds.fragment_container)).getChildAt(0);
        assertTrue(fetch(shadowOf(page).getLastLoadedUrl())[1].contains("快捷支付服务协议"));
        agreement.onBackPressed();
        sign(first, "13900000442");
        View unpaid = dialog(first);
        assertTrue(texts(unpaid), texts(unpaid).contains("未支付"));
        assertTrue(member.cards.containsKey("6222020000000442"));
        StandInRun.tap(unpaid.findViewById(ViewIds.dialog_btn_left));
        CashierRun.await("the result handed back", () -> host.shown.getText().length() > 0);
        assertEquals("Transfer: FAILURE", host.shown.getText().toString());
        assertFalse(cashier.order("T-42").paid);
    }

    @Test
    public void aNewMemberPaidWithItsFirstCardIsActivatedWithAPayPassword() throws Exception {
        CashierServer.Member member = cashier.member("13900000043", "login-43", null, 0);
        cashier.signedIn = member;
        cashier.setPaid(true);
        TransferHostActivity host = host("T-43", 1200, "first transfer");

        QPayFirstActivity first = addCard(host);
        checkCard(first, "13900000443");
        sign(first, "13900000443");
        EppActivateActivity activate = next(EppActivateActivity.class);
        View password = fragment(activate, EppSetPasswordFragment.class).getView();
        capture(activate, "transfer-activation");
        tapKeys(activate, password, "135790");
        tapKeys(activate, password, "135790");
        CashierRun.await("the result handed back", () -> host.shown.getText().toString().endsWith("SUCCESS"));
        assertEquals("Transfer " + cashier.order("T-43").payOrderId + ": SUCCESS", host.shown.getText().toString());
        assertTrue(cashier.order("T-43").paid);
        assertTrue(member.payPwd != null && member.payPwdSimple);
    }

    @Test
    public void aPaymentThatNeedsACertificateEndsAtTheCertificateKernelsRefusal() throws Exception {
        CashierServer.Member member = cashier.member("13900000044", "login-44", "pay-444", 5000);
        member.needCert = true;
        member.certNo = "110101198803030044";
        cashier.signedIn = member;
        TransferHostActivity host = host("T-44", 1200, "transfer with a certificate");

        pay(host, "pay-444", "余额", "12.00");
        ScapInstallActivity install = next(ScapInstallActivity.class);
        ((EditText) install.findViewById(ViewIds.idNoInput)).setText(member.certNo);
        tap(install, ViewIds.submitButton);
        ScapSmsActivity sms = next(ScapSmsActivity.class);
        // the code typed on the safe keyboard that a tap on its field shows
        tap(sms, ViewIds.sms_code_input);
        CashierRun.typeKeys(CashierRun.keyboardWindow(), cashier.smsCode("13900000044"));
        tap(sms, ViewIds.sms_submit_button);
        // the certificate kernel makes no certificate request, and the server issues nothing without one
        CashierRun.await("the refusal", () -> "证书请求无效，证书申请失败".equals(ShadowToast.getTextOfLatestToast()));
        capture(sms, "transfer-certificate");
        sms.onBackPressed();
        StandInRun.tap(dialog(sms).findViewById(ViewIds.dialog_btn_right));
        CashierRun.await("the result handed back", () -> host.shown.getText().length() > 0);
        assertEquals("Transfer " + cashier.order("T-44").payOrderId + ": ABORT", host.shown.getText().toString());
        assertFalse(cashier.order("T-44").paid);
    }

    @Test
    public void aCertificateToastOutlivingItsTurnedCashierScreenEndsQuietly() throws Exception {
        CashierServer.Member member = cashier.member("13900000045", "login-45", "pay-454", 5000);
        member.needCert = true;
        cashier.signedIn = member;
        TransferHostActivity host = host("T-45", 1200, "transfer turned while paying");

        NewTransferEnteryActivity cashierScreen = pay(host, "pay-454", "余额", "12.00");
        CashierRun.await("the certificate toast",
                () -> cashierScreen.getSupportFragmentManager().findFragmentByTag("SdkToastDialog") != null);
        // the device turned while the toast shows: the screen is made anew
        cashierScreen.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(CashierRun.screenAsked());
        assertEquals("", host.shown.getText().toString());
    }

    /** The host's screen, started with its order. */
    private static TransferHostActivity host(String orderId, long fee, String title) {
        return Robolectric.buildActivity(TransferHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransferHostActivity.class)
                        .putExtra("orderInfo", CashierServer.orderInfo(orderId, fee, title)))
                .setup().get();
    }

    /** The host's pay button, then the cashier's sheet with the order's amount on the channel, and the pay password. */
    private static NewTransferEnteryActivity pay(TransferHostActivity host, String payPassword, String channel,
            String amount) throws Exception {
        tap(host, host.payButton);
        next(CashierPrepareActivity.class);
        NewTransferEnteryActivity cashierScreen = next(NewTransferEnteryActivity.class);
        NewTransferPayFragment sheet = fragment(cashierScreen, NewTransferPayFragment.class);
        String shown = capture(cashierScreen, "transfer-cashier");
        assertTrue(shown, shown.contains(channel) && shown.contains(amount));
        tap(cashierScreen, sheet.getView().findViewById(ViewIds.pay_confirm_layout));
        NewTransferDenseFragment password = fragment(cashierScreen, NewTransferDenseFragment.class);
        ((EditText) password.getView().findViewById(ViewIds.densePasswordInput)).setText(payPassword);
        tap(cashierScreen, password.getView().findViewById(ViewIds.denseConfirmButton));
        return cashierScreen;
    }

    /** The host's pay button for a member not yet activated: the cashier opens the new card's page. */
    private static QPayFirstActivity addCard(TransferHostActivity host) throws Exception {
        tap(host, host.payButton);
        next(CashierPrepareActivity.class);
        next(NewTransferEnteryActivity.class);
        QPayFirstActivity first = next(QPayFirstActivity.class);
        fragment(first, QPayAddCardFragment.class);
        return first;
    }

    /** The new card's number (its last four digits those of the phone) and its check: the signing page. */
    private static void checkCard(QPayFirstActivity first, String phone) throws Exception {
        ((EditText) first.findViewById(ViewIds.card_no_edit)).setText("6222 0200 0000 " + phone.substring(7));
        tap(first, ViewIds.confirm_button);
        fragment(first, QPaySignCardFragment.class);
        capture(first, "transfer-new-card");
    }

    /** The holder's details on the signing page, then the SMS code that the bank's phone got. */
    private static void sign(QPayFirstActivity first, String phone) throws Exception {
        View sign = fragment(first, QPaySignCardFragment.class).getView();
        ((EditText) sign.findViewById(ViewIds.holderNameInput)).setText("Han Mei");
        ((EditText) sign.findViewById(ViewIds.idNumberInput)).setText("110101199202020033");
        ((EditText) sign.findViewById(ViewIds.phoneInput)).setText(phone);
        tap(first, sign.findViewById(ViewIds.submitButton));
        View sms = fragment(first, QPayBankSMSFragment.class).getView();
        ((EditText) sms.findViewById(ViewIds.smsCodeInput)).setText(cashier.smsCode(phone));
        capture(first, "transfer-bank-sms");
        tap(first, sms.findViewById(ViewIds.submitSmsButton));
    }

    /** The user's tap on the view where the screen lays it out. */
    private static void tap(Activity screen, View view) {
        StandInRun.layout(screen);
        StandInRun.tap(view);
    }

    private static void tap(Activity screen, int id) {
        tap(screen, screen.findViewById(id));
    }

    /** Taps the digits on the screen's own number keys (they answer the touch down). */
    private static void tapKeys(Activity screen, View keys, String digits) {
        for (char digit : digits.toCharArray()) {
            ArrayList<View> found = new ArrayList<>();
            keys.findViewsWithText(found, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(key -> !key.isShown() || !String.valueOf(digit).contentEquals(((TextView) key).getText()));
            tap(screen, found.get(0));
        }
    }
}
