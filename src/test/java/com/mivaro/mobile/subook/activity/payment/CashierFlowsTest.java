package com.mivaro.mobile.subook.activity.payment;

import static com.mivaro.mobile.subook.StandInRun.capture;
import static com.mivaro.mobile.subook.StandInRun.texts;
import static com.mivaro.mobile.subook.StandInRun.waitFor;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.animate;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.checkout;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.dialog;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.fragment;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.next;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.paymentPage;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.tap;
import static com.mivaro.mobile.subook.activity.payment.CashierRun.typeKeys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.activation.EppActivateActivity;
import com.mivaro.mobile.paysdk.pay.activation.EppSetPasswordFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.SMSCheckActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.ScapInstallActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.ScapSmsActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewDenseFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPayFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.qpayfirst.BankListActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.PaySuccessActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayAddCardFragment;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayBankSMSFragment;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPaySignCardFragment;
import com.mivaro.mobile.paysdk.pay.sdkllogin_pay.LoginPaySuccessActivity;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.ui.VirtualTicketRestitutionActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.CashierServer;

/**
 * The cashier's flows past its first screen, each from the store's web payment page to the answer
 * of the cashier server stand-in: SMS check, quick pay with a new card, activation, coupon refund,
 * certificate pay.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CashierFlowsTest {

    private static CashierServer cashier;

    @BeforeClass
    public static void servers() throws Exception {
        StandInRun.server();
        cashier = CashierRun.cashier();
    }

    /** Opens the cashier for the order and pays from its first channel with the pay password. */
    private static NewPayEnteryActivity payWithPassword(SNPaymentWebActivity page, String order, String password)
            throws Exception {
        checkout(page, order);
        next(CashierPrepareActivity.class);
        NewPayEnteryActivity entry = next(NewPayEnteryActivity.class);
        fragment(entry, NewPayFragment.class);
        tap(entry, IdRes.pay_button);
        fragment(entry, NewDenseFragment.class);
        ((EditText) entry.findViewById(IdRes.edit_dense_password)).setText(password);
        tap(entry, IdRes.btn_dense_confirm);
        return entry;
    }

    @Before
    public void unpaid() {
        cashier.setPaid(false);
    }

    @Test
    public void aBoundCardPaysAfterTheSmsCheckAndIsAnsweredUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CashierServer.Member member = cashier.member("13900000002", "login-2", "pay-222", 0);
        member.cards.put("6222020000002222", new CashierServer.Card("6222020000002222", "工商银行", "13900000022",
                "Li Lei", "110101199001010022"));
        cashier.signedIn = member;
        SNPaymentWebActivity page = paymentPage("10004");
        CashierRun.SmsInbox inbox = CashierRun.SmsInbox.start();

        payWithPassword(page, CashierServer.orderInfo("9002", 40, "chapter 3"), "pay-222");
        SMSCheckActivity check = next(SMSCheckActivity.class);
        // the bank's SMS lands in the phone's inbox, and the page fills its code in
        String code = cashier.smsCode("13900000022");
        inbox.receive("95516", "【易付宝】您的短信验证码为" + code + "，请勿泄露。");
        EditText codeEdit = (EditText) check.findViewById(IdRes.smsCodeEdit);
        CashierRun.await("the code filled in", () -> code.contentEquals(codeEdit.getText()));
        String sms = capture(check, "cashier-sms-check");
        assertTrue(sms, sms.contains("139****0022"));
        tap(check, IdRes.smsSubmitButton);
        View unpaid = dialog(check);
        assertTrue(texts(unpaid), texts(unpaid).contains("未支付"));
        tap(unpaid, IdRes.leftButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.order("9002").paid);
    }

    /** Opens the cashier for an account not yet activated, at the new card's number. */
    private static QPayFirstActivity newCard(SNPaymentWebActivity page, String order) throws Exception {
        checkout(page, order);
        next(CashierPrepareActivity.class);
        next(NewPayEnteryActivity.class);
        QPayFirstActivity first = next(QPayFirstActivity.class);
        fragment(first, QPayAddCardFragment.class);
        return first;
    }

    /** Signs a new card on the cashier's new-card page, up to its SMS code. */
    private static void signNewCard(QPayFirstActivity first, String phone) throws Exception {
        ((EditText) first.findViewById(IdRes.cardNumberInput)).setText("6222 0200 0000 3333");
        tap(first, IdRes.btnNext);
        fragment(first, QPaySignCardFragment.class);
        capture(first, "cashier-new-card");
        ((EditText) first.findViewById(IdRes.card_holder_edit)).setText("Han Mei");
        ((EditText) first.findViewById(IdRes.cert_no_edit)).setText("110101199202020033");
        ((EditText) first.findViewById(IdRes.phone_edit)).setText(phone);
        tap(first, IdRes.sign_submit_btn);
        View sms = fragment(first, QPayBankSMSFragment.class).getView();
        ((EditText) sms.findViewById(IdRes.smsCodeInput)).setText(cashier.smsCode(phone));
        capture(first, "cashier-new-card-sms");
        tap(sms, IdRes.btnNext);
    }

    @Test
    public void aNewCardIsSignedWithItsSmsCodeAndItsPaymentAnsweredUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CashierServer.Member member = cashier.member("13900000003", "login-3", null, 0);
        cashier.signedIn = member;
        SNPaymentWebActivity page = paymentPage("10004");

        QPayFirstActivity first = newCard(page, CashierServer.orderInfo("9003", 40, "chapter 4"));
        // the supported banks, from the new card's page
        capture(first, "cashier-add-card");
        tap(first, IdRes.bankList);
        BankListActivity banks = next(BankListActivity.class);
        CashierRun.await("the bank list", () -> CashierRun.texts(banks).contains("农业银行"));
        String listed = capture(banks, "cashier-banks");
        assertTrue(listed, listed.contains("工商银行"));
        tap(banks, IdRes.actionButton);
        assertTrue(banks.isFinishing());
        signNewCard(first, "13900000033");
        View unpaid = dialog(first);
        assertTrue(texts(unpaid), texts(unpaid).contains("未支付"));
        assertTrue(member.cards.containsKey("6222020000003333"));
        tap(unpaid, IdRes.leftButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.order("9003").paid);
    }

    @Test
    public void aNewAccountPaidWithItsFirstCardIsActivatedWithAPayPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CashierServer.Member member = cashier.member("13900000004", "login-4", null, 0);
        cashier.signedIn = member;
        cashier.setPaid(true);
        SNPaymentWebActivity page = paymentPage("10004");

        signNewCard(newCard(page, CashierServer.orderInfo("9004", 40, "chapter 5")), "13900000044");
        EppActivateActivity activate = next(EppActivateActivity.class);
        View password = fragment(activate, EppSetPasswordFragment.class).getView();
        capture(activate, "cashier-activation");
        typeKeys(password, "135790");
        typeKeys(password, "135790");
        waitFor("the result handed back", page::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertTrue(cashier.order("9004").paid);
        assertTrue(member.payPwd != null && member.payPwdSimple);
    }

    @Test
    public void aConfirmationLeftHalfTypedWithBackIsForgottenWhenThePayPasswordIsSetAgain() throws Exception {
        CashierServer.Member member = cashier.member("13900000008", "login-8", null, 0);
        cashier.signedIn = member;
        cashier.setPaid(true);
        SNPaymentWebActivity page = paymentPage("10004");

        signNewCard(newCard(page, CashierServer.orderInfo("9008", 40, "chapter 6")), "13900000088");
        EppActivateActivity activate = next(EppActivateActivity.class);
        View password = fragment(activate, EppSetPasswordFragment.class).getView();
        typeKeys(password, "135790");
        typeKeys(password, "24");
        // Back in the confirmation returns to the first entry, whose dots are all empty
        activate.onBackPressed();
        typeKeys(password, "135790");
        typeKeys(password, "135790");
        waitFor("the result handed back", page::isFinishing);
        assertTrue(cashier.order("9008").paid);
        assertEquals(PayCommonUtils.md5("135790"), member.payPwd);
    }

    @Test
    public void theAccountBindAfterAPaymentTakesItsLoadingTipDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CashierServer.Member member = cashier.member("13900000009", "login-9", "pay-999", 5000);
        member.canBind = true;
        cashier.signedIn = member;
        cashier.setPaid(true);
        SNPaymentWebActivity page = paymentPage("10004");

        payWithPassword(page, CashierServer.orderInfo("9009", 60, "chapters 3-5"), "pay-999");
        LoginPaySuccessActivity offer = next(LoginPaySuccessActivity.class);
        capture(offer, "cashier-bind-offer");
        tap(offer, IdRes.success_primary_button);
        waitFor("the result handed back", page::isFinishing);
        assertFalse(member.canBind);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.bind_success_tip)));

        // the next payment's cashier, left with the Back key: its loading tip is gone with the bind
        checkout(paymentPage("10004"), CashierServer.orderInfo("9010", 60, "chapters 3-5"));
        next(CashierPrepareActivity.class);
        NewPayEnteryActivity entry = next(NewPayEnteryActivity.class);
        fragment(entry, NewPayFragment.class);
        entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidPaymentThatEarnsACouponShowsTheCouponRefund() throws Exception {
        cashier.signedIn = cashier.member("13900000005", "login-5", "pay-555", 5000);
        cashier.couponRefund("读书满减券", 500, 50);
        cashier.setPaid(true);
        SNPaymentWebActivity page = paymentPage("10004");

        NewPayEnteryActivity entry = payWithPassword(page, CashierServer.orderInfo("9005", 60, "chapters 3-5"), "pay-555");
        waitFor("the coupon query", () -> cashier.asked().contains("sdkservice/coupons/queryOfflineCoupon.do"));
        animate(entry, "the coupon refund", CashierRun::screenAsked);
        VirtualTicketRestitutionActivity refund = next(VirtualTicketRestitutionActivity.class);
        String coupon = capture(refund, "cashier-coupon-refund");
        assertTrue(coupon, coupon.contains("5.00") && coupon.contains("读书满减券"));
        tap(refund, IdRes.restitution_confirm);
        next(PaySuccessActivity.class).onBackPressed();
        waitFor("the result handed back", page::isFinishing);
        assertTrue(cashier.order("9005").paid);
    }

    @Test
    public void aPaymentThatNeedsACertificateEndsAtTheCertificateKernelsRefusal() throws Exception {
        CashierServer.Member member = cashier.member("13900000006", "login-6", "pay-666", 5000);
        member.needCert = true;
        member.certNo = "110101198803030066";
        cashier.signedIn = member;
        SNPaymentWebActivity page = paymentPage("10004");

        NewPayEnteryActivity entry = payWithPassword(page, CashierServer.orderInfo("9006", 60, "chapters 3-5"), "pay-666");
        ScapInstallActivity install = next(ScapInstallActivity.class);
        ((EditText) install.findViewById(IdRes.et_id_no)).setText(member.certNo);
        tap(install, IdRes.btn_next);
        ScapSmsActivity sms = next(ScapSmsActivity.class);
        ((EditText) sms.findViewById(IdRes.smsCodeEdit)).setText(cashier.smsCode("13900000006"));
        tap(sms, IdRes.smsSubmitButton);
        // the certificate kernel makes no certificate request, and the server issues nothing without one
        waitFor("the refusal", () -> "证书请求无效，证书申请失败".equals(ShadowToast.getTextOfLatestToast()));
        capture(sms, "cashier-certificate");
        sms.onBackPressed();
        tap(dialog(sms), IdRes.rightButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_cancel),
                ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.order("9006").paid);
    }
}
