/*
 * Collects the details of one cashier session and reports them to the host when the session ends.
 * Setters and mark methods fill in fields during the flow. clearSession then hands the status and
 * a map of the details to the registered CashierInterface and drops the shared instance, so the
 * next getInstance starts from defaults.
 */
package com.mivaro.mobile.rechargepaysdk.pay;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

import java.util.HashMap;
import java.util.Map;

public final class CashierSession {
    private static CashierSession instance = null;
    private boolean paying = false;
    private CashierInterface cashierInterface;
    private String payOrderId;
    private boolean activated;
    private boolean firstQuickPayment;
    private String authFlag;
    private PayStatus payStatus;
    private String userName;
    private String idCardNum;
    private String bindingCellPhone;

    /**
     * Created lazily on first use and again after each clearSession.
     */
    public static synchronized CashierSession getInstance() {
        if (instance == null) {
            instance = new CashierSession();
        }
        return instance;
    }

    public final void setPayStatus(PayStatus payStatus) {
        this.payStatus = payStatus;
    }

    public final void setBindingCellPhone(String cellphone) {
        this.bindingCellPhone = cellphone;
    }

    /**
     * Details must be set, and the callback registered, before this call; payStatus reaches the
     * callback as null if setPayStatus was never called.
     */
    public final void clearSession() {
        paying = false;
        if (cashierInterface != null) {
            // Hands the status and the session details to the host's CashierInterface, when one
            // is set. Otherwise it just logs.
            Map<String, Object> infoMap = new HashMap<String, Object>();
            infoMap.put("bindingCellPhone", bindingCellPhone);
            infoMap.put("isActivated", activated);
            infoMap.put("isFirstQuickPayment", firstQuickPayment);
            infoMap.put("authFlag", authFlag);
            infoMap.put("userName", userName);
            infoMap.put("idCardNum", idCardNum);
            infoMap.put("payOrderId", payOrderId);
            cashierInterface.onResult(payStatus, infoMap);
        } else {
            Logger.debugWithTag("SNPAY", "cashierInterface ==null");
        }
        // Callers still holding the old object keep writing to it, but later getInstance calls get
        // a fresh session with false flags and null strings.
        instance = null;
    }

    /**
     * The host's callback for this session, set before it starts the cashier.
     */
    public final void setCashierInterface(CashierInterface cashierInterface) {
        this.cashierInterface = cashierInterface;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * This flag and the first quick payment flag are only ever set to true, and go back to false
     * only with a new instance.
     */
    public final void markActivated() {
        this.activated = true;
    }

    public final void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public final void markFirstQuickPayment() {
        this.firstQuickPayment = true;
    }

    public final void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public final void stopPaying() {
        paying = false;
    }
}
