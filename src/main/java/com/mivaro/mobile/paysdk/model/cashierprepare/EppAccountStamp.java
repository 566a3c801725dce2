/*
 * Holds the account-balance payment section that CashierPrepareBean reads from eppAccountStamp for
 * order type "00". Usability, checked state and balance sit at the top level; a per-bill limit and
 * its switch status are read from a nested quota object.
 */
package com.mivaro.mobile.paysdk.model.cashierprepare;

import com.mivaro.mobile.paysdk.util.JsonUtil;
import com.mivaro.mobile.paysdk.model.ModelBean;

import java.io.Serializable;

import org.json.JSONObject;

public class EppAccountStamp extends ModelBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 当笔帐号支付的单笔最大消费 */
    private String perBillMax;
    /** 是否可用 */
    private boolean isUsable;
    /** 当笔帐号支付单笔的最大消费的开关状态 */
    private String perBillStatus;
    /** 是否选中 */
    private String checked;
    /** 余额 */
    private String balance;

    /**
     * Only the JSON constructor exists, so values are set during construction. Absent keys leave
     * isUsable false and the strings null.
     */
    public EppAccountStamp(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getBalance() {
        return balance;
    }

    public String getChecked() {
        return checked;
    }

    public String getPerBillMax() {
        return perBillMax;
    }

    public String getPerBillStatus() {
        return perBillStatus;
    }

    public boolean isUsable() {
        return isUsable;
    }

    @Override
    protected void json2Bean(JSONObject jo) {
        if (jo.has("isUsable")) {
            setUsable(JsonUtil.getBoolean(jo, "isUsable"));
        }
        if (jo.has("checked")) {
            setChecked(JsonUtil.getString(jo, "checked"));
        }
        if (jo.has("balance")) {
            setBalance(JsonUtil.getString(jo, "balance"));
        }
        if (jo.has("quota")) {
            // The per-bill values live one level down, inside quota, not on the stamp itself. A
            // quota without either key leaves that field null.
            JSONObject quotaJSO = JsonUtil.getJSONObject(jo, "quota");
            if (quotaJSO.has("perBillStatus")) {
                setPerBillStatus(JsonUtil.getString(quotaJSO, "perBillStatus"));
            }
            if (quotaJSO.has("perBillMax")) {
                // setPerBillHeapMax is the setter that writes perBillMax.
                setPerBillHeapMax(JsonUtil.getString(quotaJSO, "perBillMax"));
            }
        }

    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public void setPerBillHeapMax(String perBillMax) {
        this.perBillMax = perBillMax;
    }

    public void setPerBillStatus(String perBillStatus) {
        this.perBillStatus = perBillStatus;
    }

    public void setUsable(boolean isUsable) {
        this.isUsable = isUsable;
    }

}
