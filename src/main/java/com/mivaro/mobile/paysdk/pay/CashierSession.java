/*
 * Holds the state of one cashier payment session in a process-wide singleton and launches the
 * cashier screen. start opens CashierPrepareActivity unless a session is already running. While
 * the flow runs, other code fills the session fields through the setters and mark methods.
 * finishCashier ends the session by passing cashierResult to the registered callback and then
 * resetting the session data. The running flag ties the methods together: it decides whether start
 * launches, whether setCallback replaces the active callback or parks it as pending, and
 * finishCashier clears it.
 */
package com.mivaro.mobile.paysdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.AppContext;
import com.mivaro.mobile.paysdk.kernel.RealNameAuthSession;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.willpay.CashierCreditResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PreferenceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

import java.util.HashMap;
import java.util.Map;

/** 
 * @类名称: CashierSession
 * @功能描述: 收银台session管理(单例), 存储收银台会话期间产生的数据，以及真实启动收银台Activity
 */
public class CashierSession {

    /**
     * Created on first use by getInstance, which is synchronized, so concurrent first calls still
     * get one shared object.
     */
    private static CashierSession instance = null;
    private String orderInfo;// 订单信息
    private CashierCreditResponseInfoBean creditResponse;
    private boolean fromExternal;// 是否从外部进入收银台
    private String bindingCellPhone = null;
    private String payOrderId;// 订单号
    private String authFlag;
    private boolean activated;// 是否是激活用户
    private boolean firstQuickPayment;
    private String userName;
    private String idCardNum;

    /** 耗时统计 */
    private long sessionTime = 0;
    private long elapsedTime = 0;

    private String payErrorCode = "";
    private String payErrorMsg = "";

    private int cashierResult;
    private CashierCallback cashierCallback;
    /**
     * Holds a callback registered while a session was running; start promotes it to
     * cashierCallback only on its external restart path.
     */
    private CashierCallback pendingCallback;
    /**
     * True from startCashierActivity until finishCashier; start and setCallback both branch on it.
     */
    private boolean running = false;

    public static synchronized CashierSession getInstance() {
        if (instance == null) {
            instance = new CashierSession();
        }
        return instance;
    }

    public void setCashierResult(int cashierResult) {
        this.cashierResult = cashierResult;
    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }

    /**
     * 启动收银台并设置回调函数
     * 
     * @param bundle
     * @param context
     */
    public void start(Bundle bundle, Activity context) {

        // The outer check avoids taking the lock in the common case; the recheck inside the class
        // lock means two racing calls launch only one activity, and the loser just logs "multi
        // start".
        if (!running) {
            synchronized (CashierSession.class) {
                if (!running) {
                    startCashierActivity(bundle, context);
                } else {
                    EpaLog.logDebugLong("SNPay", "multi  start");
                }
            }
        } else {
            // When a session is running and it was not entered externally, the request is only
            // logged and dropped, and the running session keeps its callback.
            if (fromExternal) {
                if (RealNameAuthSession.getInstance().isActive()) {
                    RealNameAuthSession.getInstance().finishSession();
                }
                PayFlowHelper.abortPaySessionWithKernel(CashierStep.ABORT);
                // The abort ran finishCashier, which cleared running, so setCallback makes the
                // pending callback cashierCallback.
                setCallback(pendingCallback);
                startCashierActivity(bundle, context);
            }

            // Reached on both paths of the running branch, so it also logs after an external
            // restart.
            EpaLog.logDebugLong("SNPay", "multi  start");
        }

    }

    // 真实调用启动收银台
    private void startCashierActivity(Bundle bundle, final Activity context) {
        // running is set before startActivity, so a start that arrives while the activity is still
        // launching takes the running branch. The preference write uses PayContext.getApplication,
        // so PayContext.setApplication has to run before any start.
        PayFlowHelper.flowActive = true;
        PreferenceHelper.putBooleanPref(PayContext.getApplication(), "sdkSwitch", true);
        running = true;
        Intent intent = new Intent(context, CashierPrepareActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * While a session runs, the new callback does not displace the one waiting for the current
     * result; it is parked in pendingCallback instead.
     */
    public void setCallback(CashierCallback callback) {

        if (!running) {
            cashierCallback = callback;
        } else {
            pendingCallback = callback;
        }

    }

    public void setCreditResponse(CashierCreditResponseInfoBean creditResponse) {
        this.creditResponse = creditResponse;
    }

    public void setPayErrorCode(String payErrorCode) {
        this.payErrorCode = payErrorCode;
    }

    /**
     * 结束收银台, 当cashierCallback不为空时执行回调函数，然后清空会话数据
     */
    public void finishCashier() {
        // Cleared before the callback runs, so a start or setCallback made from inside onResult
        // sees no session running.
        running = false;

        if (cashierCallback != null) {

            CashierCallback callback = cashierCallback;
            int resultCode = cashierResult;

            Map<String, Object> result = new HashMap<String, Object>();
            result.put("bindingCellPhone", bindingCellPhone);
            result.put("isActivated", activated);
            result.put("isFirstQuickPayment", firstQuickPayment);
            result.put("authFlag", authFlag);
            result.put("userName", userName);
            result.put("idCardNum", idCardNum);
            result.put("payOrderId", payOrderId);
            result.put("payErrorCode", payErrorCode);
            result.put("payErrorMsg", payErrorMsg);
            result.put("isFromExternal", fromExternal);

            // The callback receives only the integer result code.
            callback.onResult(resultCode);
        } else {
            EpaLog.logDebugLong("SNPAY", "cashierInterface ==null");
        }
        // 清空数据
        fromExternal = false;
        AppContext.sessionData = null;
        sessionTime = 0;
        elapsedTime = 0;
        // Reset to "" rather than null, so getOrderInfo returns null only before the first
        // finishCashier.
        orderInfo = "";
        creditResponse = null;
        bindingCellPhone = null;
        activated = false;
        firstQuickPayment = false;
        authFlag = null;
        userName = null;
        idCardNum = null;
        payOrderId = null;
        payErrorCode = "";
        payErrorMsg = "";
    }

    public void setPayErrorMsg(String payErrorMsg) {
        this.payErrorMsg = payErrorMsg;
    }

    public CashierCreditResponseInfoBean getCreditResponse() {
        return creditResponse;
    }

    public void setBindingCellPhone(String bindingCellPhone) {
        this.bindingCellPhone = bindingCellPhone;
    }

    public void markActivated() {
        activated = true;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void markFirstQuickPayment() {
        firstQuickPayment = true;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    /**
     * 获取PayOrderId
     *
     * @return
     */
    public String getPayOrderId() {
        // A null id is turned into "" and stored, so callers never get null back from this getter.
        if (payOrderId == null) {
            payOrderId = "";
        }
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public boolean isFromExternal() {
        return fromExternal;
    }

    /**
     * Logged in while the host has handed over a cookie store that holds cookies.
     */
    public boolean isLogin() {
        return PayContext.getCookieStore() != null && !PayContext.getCookieStore().getCookies().isEmpty();
    }

    /**
     * True when the channel code equals "120001" or the session came from outside; either
     * condition alone is enough.
     */
    public boolean needsRealNameAuth() {
        return "120001".equals(PayUtils.getChannelCode())
                || fromExternal;
    }
}
