/*
 * Turns a cashier error code and message into a CustomDialog and wires each button to one of the
 * small click listener classes in this package. Those listeners read back the helper's listener,
 * checkedModel and activityRef fields. Retry buttons call back into handleCode, which opens
 * password retrieval with the order's retrieval parameter. The activity and fragment are held
 * through soft references, so either can be cleared. showErrorDialog checks both, while handleCode
 * and the home button assume the activity is still alive.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.password.find.PayPwdRetriever;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.base.CashierBaseAcitivty;
import com.mivaro.mobile.rechargepaysdk.pay.base.RechargeBaseFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierResponseInfoBean;

import java.lang.ref.SoftReference;

/**
 * 异常按钮帮助类
 */
public final class ErrorDialogHelper {

    /** 回调点击事件 */
    ResultCallback listener;
    /** 跳转首页时传递的模式 */
    int checkedModel;
    /** 收银台返回信息 */
    private CashierResponseInfoBean responseInfo;
    /** FragmentManager */
    private FragmentManager fragmentManager;
    /** 主Activity软引用 */
    SoftReference<CashierBaseAcitivty> activityRef;
    /** 业务Fragment软引用 */
    private SoftReference<RechargeBaseFragment> fragmentRef;

    public ErrorDialogHelper(CashierBaseAcitivty activity, RechargeBaseFragment fragment, int checkedModel, CashierResponseInfoBean responseInfo) {
        this.activityRef = new SoftReference<CashierBaseAcitivty>(activity);
        this.fragmentRef = new SoftReference<RechargeBaseFragment>(fragment);
        this.checkedModel = checkedModel;
        this.responseInfo = responseInfo;
        // The fragment must be non-null, because its FragmentManager is captured once here and
        // reused for every dialog this helper shows.
        this.fragmentManager = fragment.getFragmentManager();
    }

    /** 设置回调 */
    public final void setListener(final ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * 具体处理异常
     */
    public final void handleCode(String errorCode) {
        PayPwdRetriever retriever = new PayPwdRetriever();
        // Codes 0214 and 0215 use the general retrieval flow and every other code uses the mobile
        // one, so 0216 and 0217 from showErrorDialog end up in retrieveMobilePayPwd. responseInfo
        // and its order info must be non-null.
        if ("0214".equals(errorCode) || "0215".equals(errorCode)) {
            retriever.retrievePayPwd(activityRef.get(), responseInfo.getOrderInfo().getPasswordRetrieveParam());
        } else {
            retriever.retrieveMobilePayPwd(activityRef.get(), responseInfo.getOrderInfo().getPasswordRetrieveParam());
        }
    }

    /**
     * 显示异常
     */
    public final void showErrorDialog(String errorCode, String message) {
        // Returns without showing anything once either soft reference has been cleared.
        if (activityRef.get() == null || fragmentRef.get() == null) {
            return;
        }
        // The left button closes the dialog and notifies the ResultCallback, and the right button
        // retries through handleCode with this code. This dialog stays cancelable.
        if ("0214".equals(errorCode) || "0216".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonText(bundle, StringRes.pwd_dialog_left);
            CustomDialog.setRightButtonText(bundle, StringRes.pwd_dialog_right);
            CustomDialog.setContent(bundle, message);
            CustomDialog.setLeftClickListener(new CallbackClickListener(this));
            CustomDialog.setRightClickListener(new RetryClickListener(this, errorCode));
            CustomDialog.showDialog(fragmentManager, bundle);
        } else if ("0215".equals(errorCode) || "0217".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonText(bundle, StringRes.dialog_cancel);
            CustomDialog.setRightButtonText(bundle, StringRes.pwd_retrieve);
            CustomDialog.setContent(bundle, message);
            CustomDialog.setLeftClickListener(new FailureClickListener(this));
            CustomDialog.setRightClickListener(new RetryAfterFailureClickListener(this, errorCode));
            CustomDialog.showDialog(fragmentManager, bundle).setCancelable(false);
        } else if ("0206".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonText(bundle, StringRes.dialog_ok);
            CustomDialog.setContent(bundle, message);
            CustomDialog.setLeftClickListener(new AbortClickListener(this));
            CustomDialog.showDialog(fragmentManager, bundle).setCancelable(false);
        } else if ("0220".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonText(bundle, StringRes.dialog_ok);
            CustomDialog.setContent(bundle, message);
            CustomDialog.setLeftClickListener(new DismissClickListener(this));
            CustomDialog.showDialog(fragmentManager, bundle);
        } else if ("0234".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonText(bundle, StringRes.dialog_ok);
            CustomDialog.setContent(bundle, message);
            CustomDialog.setLeftClickListener(new SuccessClickListener(this));
            CustomDialog.showDialog(fragmentManager, bundle).setCancelable(false);
        } else if ("0235".equals(errorCode) || "0236".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonText(bundle, StringRes.dialog_ok);
            CustomDialog.setContent(bundle, message);
            CustomDialog.setLeftClickListener(new ErrorClickListener(this));
            CustomDialog.showDialog(fragmentManager, bundle).setCancelable(false);
        } else {
            // Any other code gets cancel and back-to-home buttons. An empty message is replaced by
            // the generic text, with the code appended when there is one: code "9999" and an empty
            // message give the generic text followed by "(9999)".
            if (TextUtils.isEmpty(message)) {
                if (!TextUtils.isEmpty(errorCode)) {
                    message = ResourceUtils.getString(StringRes.no_error_description) + "(" + errorCode + ")";
                } else {
                    message = ResourceUtils.getString(StringRes.no_error_description);
                }
            }
            String description = message;
            // Applies the generic text again when both code and message are empty.
            if (TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(message)) {
                description = ResourceUtils.getString(StringRes.no_error_description);
            }
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonText(bundle, StringRes.dialog_cancel);
            CustomDialog.setRightButtonText(bundle, StringRes.back_to_home);
            CustomDialog.setContent(bundle, description);
            // Cancel ends the payment as FAILURE, and the home button starts RechargeHomeActivity
            // with this helper's checkedModel.
            CustomDialog.setLeftClickListener(new FailureResultClickListener(this));
            CustomDialog.setRightClickListener(new HomeClickListener(this));
            CustomDialog.showDialog(fragmentManager, bundle);
        }
    }
}
