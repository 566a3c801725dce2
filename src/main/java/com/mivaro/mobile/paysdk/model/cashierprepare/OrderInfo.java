/*
 * Holds the order section of the preparation response: supported channels, trade and payment order
 * IDs, title, amount, order type and description. Every field is a string copied only when its key
 * is present, so a missing key leaves null. CashierPrepareBean parses this section first and
 * compares getOrderType() with "00" to decide whether to read the account and change stamps.
 */
package com.mivaro.mobile.paysdk.model.cashierprepare;

import com.mivaro.mobile.paysdk.util.JsonUtil;
import com.mivaro.mobile.paysdk.model.ModelBean;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderInfo extends ModelBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 可用的支付方式 */
    private String supportPayChannel;
    /** 交易订单号 */
    private String tradeOrderId;
    /** 支付订单号 */
    private String payOrderId;
    /** 订单标题 */
    private String mainTitle;
    /** 订单金额 */
    private String totalFee;
    /** 订单类型 */
    private String orderType;
    /** 对该订单描述 */
    private String subDesc;

    /**
     * The only constructor; json2Bean fills the fields before it returns.
     */
    public OrderInfo(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public String getSupportPayChannel() {
        return supportPayChannel;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getTradeOrderId() {
        return tradeOrderId;
    }

    @Override
    protected void json2Bean(JSONObject jo) {
        if (jo.has("totalFee")) {
            setTotalFee(JsonUtil.getString(jo, "totalFee"));
        }

        // CashierPrepareBean reads this through getOrderType(). An absent key leaves null, which
        // that class treats like any value other than "00".
        if (jo.has("orderType")) {
            setOrderType(JsonUtil.getString(jo, "orderType"));
        }
        if (jo.has("supportPayChannel")) {
            setSupportPayChannel(JsonUtil.getString(jo, "supportPayChannel"));
        }
        if (jo.has("payOrderId")) {
            setPayOrderId(JsonUtil.getString(jo, "payOrderId"));
        }
        if (jo.has("subDesc")) {
            setSubDesc(JsonUtil.getString(jo, "subDesc"));
        }
        if (jo.has("mainTitle")) {
            setMainTitle(JsonUtil.getString(jo, "mainTitle"));
        }
        if (jo.has("tradeOrderId")) {
            setTradeOrderId(JsonUtil.getString(jo, "tradeOrderId"));
        }
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

    public void setSupportPayChannel(String supportPayChannel) {
        this.supportPayChannel = supportPayChannel;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setTradeOrderId(String tradeOrderId) {
        this.tradeOrderId = tradeOrderId;
    }
}
