package com.mivaro.mobile.transfersdk.pay;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: PaySession</p>
 * <p>Description: 交易会话 </p> 
 *
 */
public final class PaySession {

    /**
     * Only ever set to false in the shown code.
     */
    private boolean inProgress = false;

    private PayResult result;

    /**
     * 取得支付订单编号
     * @return
     */
    public final String getPayOrderId() {
        // Never returns null; an unset order id becomes "" and is stored that way.
        if (payOrderId == null) {
            payOrderId="";
        }
        return payOrderId;
    }
    
    public final void setResult(PayResult  result) {
        this.result = result;
    }
    
    
    private static PaySession instance = null;
    
    private String bindingCellPhone;
    private boolean activated;
    private boolean firstQuickPayment;
    private String authFlag;
    private String userName;
    private String idCardNum;
    private String payOrderId;
    private CashierInterface cashierInterface;

    
    
    /**
     * @Title: getInstance
     * @Description: 获取实例
     * @return :@return PaySession
     */
    public static synchronized PaySession getInstance() {
        if (instance == null) {
            instance = new PaySession();
        }
        return instance;
    }

        
    /**
     * @Title: setBindingCellPhone
     * @Description: 设置绑定手机号
     */
    public final void setBindingCellPhone(String bindingCellPhone) {
        this.bindingCellPhone = bindingCellPhone;
    }
    
    
    /**
     * @Title: reset
     * @Description: release session info
     */
    public final void reset() {
        // The host's interface gets the result and the session's details; then the singleton is
        // dropped. Callers holding the old instance still see its fields.
        inProgress = false;
        if (cashierInterface != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("bindingCellPhone", bindingCellPhone);
            map.put("isActivated", activated);
            map.put("isFirstQuickPayment", firstQuickPayment);
            map.put("authFlag", authFlag);
            map.put("userName", userName);
            map.put("idCardNum", idCardNum);
            map.put("payOrderId", payOrderId);
            cashierInterface.onResult(result, map);
        }else {
            AppLog.logDebugWithTag("SNPAY", "cashierInterface ==null");
        }
        // Fields are not cleared one by one; discarding the instance is what resets them.
        instance = null;
    }

    
    /**
     * The host's callback for this session, set before it starts the cashier.
     */
    public final void setCashierInterface(CashierInterface cashierInterface) {
        this.cashierInterface = cashierInterface;
    }

    /**
     * @Title: setUserName
     * @param userName :void
     */
    public final void setUserName(String userName) {
        this.userName = userName;
    }
    
    
    /**
     * 标记用户已开通账户
     */
    public final void setActivated() {
        // One-way flag; nothing in the session sets it back to false except reset replacing the
        // instance.
        this.activated = true;
    }
    
    /**
     * @Title: setIdCardNum
     * @param idCardNum :void
     */
    public final void setIdCardNum(String  idCardNum) {
        this.idCardNum = idCardNum;
    }
    
    
    public final void setFirstQuickPayment() {
        this.firstQuickPayment = true;
    }
    
    /**
     * 存储订单号
     * @param payOrderId
     */
    public final void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }
    
    /**
     * @Title: clearInProgress
     * @Description: clearInProgress
     */
    public final void clearInProgress() {
        inProgress = false;
    }
}
