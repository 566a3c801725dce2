/*
 * Maps a server response code to an error dialog or a toast for the pay sheet. A helper is built
 * for either a regular cashier reply with an order amount or a credit reply, and can then be given
 * an error code and a dismiss callback. Next, showErrorDialog or showCreditErrorDialog picks the
 * buttons, text and click listeners from the code. The listeners hold this helper and read its
 * package-private fields (activity reference, replies, error code, callback) when clicked, so
 * those fields must be set before the user taps. Both show methods do nothing once the activity or
 * the fragment has been reclaimed.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.willpay.CashierCreditResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPayBaseFragment;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

import java.lang.ref.SoftReference;

public final class PayDialogHelper {
    /**
     * Passed to the pay entry restart when Repay is tapped. It stays 0 unless setErrorCode is
     * called.
     */
    int errorCode;
    DismissCallback dismissCallback;
    /**
     * Set only by the regular constructor. A null value means the helper was built for a credit
     * reply, and the retry listeners use this to choose between the regular and credit password
     * flows.
     */
    CashierResponseInfoBean responseInfo;
    /**
     * Soft references let the activity and fragment be reclaimed under memory pressure, so get()
     * can return null; both show methods check for this before doing anything.
     */
    SoftReference<PayBaseSheetActivity> activityRef;
    private SoftReference<NewPayBaseFragment> fragmentRef;
    /**
     * It is 0 when the credit constructor is used. In showErrorDialog's fallback branch a zero
     * amount hides the Repay button and shows a zero-amount message instead.
     */
    private long orderAmount;
    /**
     * Set only by the credit constructor. The retry listeners fall back to it when responseInfo is
     * null.
     */
    CashierCreditResponseInfoBean creditResponseInfo;

    public PayDialogHelper(NewPayBaseFragment fragment,
                           PayBaseSheetActivity activity,
                           CashierResponseInfoBean responseInfo,
                           long orderAmount) {
        this.activityRef = new SoftReference<>(activity);
        this.fragmentRef = new SoftReference<>(fragment);
        this.responseInfo = responseInfo;
        this.orderAmount = orderAmount;
    }

    public PayDialogHelper(NewPayBaseFragment fragment,
                           PayBaseSheetActivity activity,
                           CashierCreditResponseInfoBean responseInfo) {
        this.activityRef = new SoftReference<>(activity);
        this.fragmentRef = new SoftReference<>(fragment);
        this.creditResponseInfo = responseInfo;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * CANCEL_ORDER and ORDER_EXPIRE are package-visible because the retry listeners compare
     * against them. The second variants are not, so a retry for 0216 or 0217 takes the listeners'
     * mobile password path.
     */
    static final String CANCEL_ORDER = "0214";

    private static final String CANCEL_ORDER2 = "0216";

    static final String ORDER_EXPIRE = "0215";

    private static final String ORDER_EXPIRE2 = "0217";

    private static final String AMOUNT_NOT_ENOUGH = "0206";

    private static final String AMOUNT_NOT_ENOUGH2 = "0220";

    private static final String GIFT_CARD_BALANCE_NOT_ENOUGH = "A9001";

    private static final String FORTUNE_BALANCE_NOT_ENOUGH = "A9002";

    private static final String CARD_BALANCE_NOT_ENOUGH = "A9009";

    private static final String TIMEOUT = "0218";

    private static final String ENVIRONMENT_RISKY = "0234";

    private static final String WITHHOLD_FAIL = "0235";

    private static final String ACCOUNT_FROZEN = "0236";

    /**
     * Branches are tested in order with equals called on the constant, so a null responseCode
     * matches none of them and reaches the last branch.
     */
    public final void showErrorDialog(String responseCode, String errorDes) {
        // Returns without showing anything if either reference was cleared, because the dialog
        // needs the fragment's manager and the listeners read the activity.
        if (activityRef.get() == null || fragmentRef.get() == null) {
            return;
        }
        // Cancel-order: the left button dismisses and runs the dismiss callback, and the right
        // button reopens password entry. Unlike the other dialogs here, this one is left
        // cancelable.
        if (CANCEL_ORDER.equals(responseCode) || CANCEL_ORDER2.equals(responseCode)) {
            Bundle customDialogBundle = new Bundle();
            CustomDialog.setLeftButtonText(customDialogBundle, PayStringRes.DISMISS_BUTTON);
            CustomDialog.setRightButtonText(customDialogBundle, PayStringRes.PWD_BUTTON);
            CustomDialog.setContent(customDialogBundle, errorDes);
            CustomDialog.setLeftListener(new DismissCallbackListener(this));
            CustomDialog.setRightListener(new RetryWithCodeListener(this, responseCode));
            CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), customDialogBundle);
        } else if (ORDER_EXPIRE.equals(responseCode) || ORDER_EXPIRE2.equals(responseCode)) {
            Bundle customDialogBundle = new Bundle();
            CustomDialog.setLeftButtonText(customDialogBundle, PayStringRes.LEAVE_BUTTON);
            CustomDialog.setRightButtonText(customDialogBundle, PayStringRes.PWD_RETRY_BUTTON);
            CustomDialog.setContent(customDialogBundle, errorDes);
            CustomDialog.setLeftListener(new NavigateListener(this));
            CustomDialog.setRightListener(new RetryDialogListener(this, responseCode));
            // Calling setCancelable(false) on the returned dialog stops back or outside taps from
            // closing it, so the user has to choose Leave or retry.
            CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), customDialogBundle).setCancelable(false);
        } else if (AMOUNT_NOT_ENOUGH.equals(responseCode)) {
            Bundle customDialogBundle = new Bundle();
            CustomDialog.setLeftButtonText(customDialogBundle, PayStringRes.NOTICE_BUTTON);
            CustomDialog.setContent(customDialogBundle, errorDes);
            CustomDialog.setLeftListener(new AmountNotEnoughAbortListener(this));
            CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), customDialogBundle).setCancelable(false);
        } else if (AMOUNT_NOT_ENOUGH2.equals(responseCode)) {
            Bundle customDialogBundle = new Bundle();
            CustomDialog.setLeftButtonText(customDialogBundle, PayStringRes.NOTICE_BUTTON);
            CustomDialog.setContent(customDialogBundle, errorDes);
            CustomDialog.setLeftListener(new DismissOnlyListener(this));
            CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), customDialogBundle);
        } else if (GIFT_CARD_BALANCE_NOT_ENOUGH.equals(responseCode) || FORTUNE_BALANCE_NOT_ENOUGH.equals(responseCode)
                || CARD_BALANCE_NOT_ENOUGH.equals(responseCode)) {
            Bundle customDialogBundle = new Bundle();
            CustomDialog.setLeftButtonText(customDialogBundle, PayStringRes.NOTICE_BUTTON);
            CustomDialog.setContent(customDialogBundle, errorDes);
            CustomDialog.setLeftListener(new NavigateThenDismissListener(this));
            CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), customDialogBundle);
        } else if (TIMEOUT.equals(responseCode)) {
            ToastUtils.showToast(errorDes);
        } else if (ENVIRONMENT_RISKY.equals(responseCode)) {
            Bundle customDialogBundle = new Bundle();
            CustomDialog.setLeftButtonText(customDialogBundle, PayStringRes.NOTICE_BUTTON);
            CustomDialog.setContent(customDialogBundle, errorDes);
            CustomDialog.setLeftListener(new EnvironmentRiskyAbortListener(this));
            CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), customDialogBundle).setCancelable(false);
        } else if (WITHHOLD_FAIL.equals(responseCode) || ACCOUNT_FROZEN.equals(responseCode)) {
            Bundle customDialogBundle = new Bundle();
            CustomDialog.setLeftButtonText(customDialogBundle, PayStringRes.NOTICE_BUTTON);
            CustomDialog.setContent(customDialogBundle, errorDes);
            CustomDialog.setLeftListener(new WithholdFailAbortListener(this));
            CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), customDialogBundle).setCancelable(false);
        } else {
            // Fallback text: an empty description becomes the default error text, followed by the
            // code in parentheses when a code exists. For example, code 1234 with no description
            // gives the default text plus (1234).
            if (TextUtils.isEmpty(errorDes)) {
                if (!TextUtils.isEmpty(responseCode)) {
                    errorDes = ResourceHelper.getStringById(PayStringRes.DEFAULT_ERROR) + "(" + responseCode + ")";
                } else {
                    errorDes = ResourceHelper.getStringById(PayStringRes.DEFAULT_ERROR);
                }
            }
            if (TextUtils.isEmpty(responseCode) && TextUtils.isEmpty(errorDes)) {
                errorDes = ResourceHelper.getStringById(PayStringRes.DEFAULT_ERROR);
            }
            Bundle customDialogBundle = new Bundle();
            CustomDialog.setLeftButtonText(customDialogBundle, PayStringRes.LEAVE_BUTTON);
            CustomDialog.setLeftListener(new PayNavigateListener(this));
            // Repay is offered only for a non-zero order amount, and it restarts the pay entry
            // with errorCode. With amount 0, as after the credit constructor, the dialog shows the
            // zero-amount message and has only the Leave button.
            if (orderAmount != 0) {
                CustomDialog.setContent(customDialogBundle, errorDes);
                CustomDialog.setRightButtonText(customDialogBundle, PayStringRes.REPAY_BUTTON);
                CustomDialog.setRightListener(new ActivityPayListener(this));
            } else {
                CustomDialog.setContent(customDialogBundle, ResourceHelper.getStringById(PayStringRes.ZERO_AMOUNT_ERROR));
            }
            CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), customDialogBundle);
        }
    }

    /**
     * Credit counterpart with fewer codes. Cancel-order, order-expired and environment-risky get
     * their own dialogs; every other code, including the amount and timeout codes, gets a
     * non-cancelable Notice dialog that aborts the session as FAILED.
     */
    public final void showCreditErrorDialog(String responseCode, String errorDes) {
        if (activityRef.get() == null || fragmentRef.get() == null) {
            return;
        }
        if (CANCEL_ORDER.equals(responseCode) || CANCEL_ORDER2.equals(responseCode)) {
            Bundle customDialogBundle = new Bundle();
            CustomDialog.setLeftButtonText(customDialogBundle, PayStringRes.DISMISS_BUTTON);
            CustomDialog.setRightButtonText(customDialogBundle, PayStringRes.PWD_BUTTON);
            CustomDialog.setContent(customDialogBundle, errorDes);
            CustomDialog.setLeftListener(new CancelCallbackListener(this));
            // The retry listener checks responseInfo, which is null for a credit-built helper, so
            // it takes the credit password path.
            CustomDialog.setRightListener(new PayRetryListener(this, responseCode));
            CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), customDialogBundle);
        } else if (ORDER_EXPIRE.equals(responseCode) || ORDER_EXPIRE2.equals(responseCode)) {
            Bundle customDialogBundle = new Bundle();
            CustomDialog.setLeftButtonText(customDialogBundle, PayStringRes.LEAVE_BUTTON);
            CustomDialog.setRightButtonText(customDialogBundle, PayStringRes.PWD_RETRY_BUTTON);
            CustomDialog.setContent(customDialogBundle, errorDes);
            CustomDialog.setLeftListener(new PayNavigateAltListener(this));
            CustomDialog.setRightListener(new PayRetryWithCodeListener(this, responseCode));
            CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), customDialogBundle).setCancelable(false);
        } else if (ENVIRONMENT_RISKY.equals(responseCode)) {
            Bundle customDialogBundle = new Bundle();
            CustomDialog.setLeftButtonText(customDialogBundle, PayStringRes.NOTICE_BUTTON);
            CustomDialog.setContent(customDialogBundle, errorDes);
            // The credit environment-risky case goes through PayOrderNavListener, which also
            // aborts with the ENVIRONMENT_RISKY step.
            CustomDialog.setLeftListener(new PayOrderNavListener(this));
            CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), customDialogBundle).setCancelable(false);
        } else {
            Bundle customDialogBundle = new Bundle();
            CustomDialog.setLeftButtonText(customDialogBundle, PayStringRes.NOTICE_BUTTON);
            CustomDialog.setContent(customDialogBundle, errorDes);
            CustomDialog.setLeftListener(new DismissThenNavigateListener(this));
            CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), customDialogBundle).setCancelable(false);
        }
    }

}
