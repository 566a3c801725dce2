/*
 * Holds the change-balance section that CashierPrepareBean reads from the lingQianBaoStamp key:
 * whether it can be used, its checked state, its balance and its quota. Each value is copied only
 * when its key is present, so an absent key leaves false or null.
 */
package com.mivaro.mobile.paysdk.model.cashierprepare;

import com.mivaro.mobile.paysdk.util.JsonUtil;
import com.mivaro.mobile.paysdk.model.ModelBean;

import java.io.Serializable;

import org.json.JSONObject;

public class BrokenMoneyStamp extends ModelBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean isUsable;
    private String checked;
    /**
     * Balance and quota stay as the strings JsonUtil returns; no number parsing happens here.
     */
    private String balance;
    private String quota;

    /**
     * Leaves every field at its default; only the JSON constructor fills them.
     */
    public BrokenMoneyStamp() {
    }

    public BrokenMoneyStamp(JSONObject jsonObject) {
        super(jsonObject);
    }


    public String getBalance() {
        return balance;
    }

    public String getChecked() {
        return checked;
    }

    public String getQuota() {
        return quota;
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
            setQuota(JsonUtil.getString(jo, "quota"));
        }

    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public void setUsable(boolean isUsable) {
        this.isUsable = isUsable;
    }
}
