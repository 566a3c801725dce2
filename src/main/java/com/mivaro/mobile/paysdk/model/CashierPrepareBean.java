/*
 * Builds the payment-preparation model from one JSON response: order details, the user's account
 * list, and optional account, change, quick-pay and security sections, each parsed by its own
 * ModelBean subclass. Parsing happens once, from the ModelBean constructor. The sections must be
 * read in the order shown, because the account and change stamps depend on the order type parsed
 * before them. A section whose key is absent, or whose value JsonUtil returns as null, leaves its
 * field null.
 */
package com.mivaro.mobile.paysdk.model;

import com.mivaro.mobile.paysdk.util.JsonUtil;
import com.mivaro.mobile.paysdk.model.cashierprepare.BrokenMoneyStamp;
import com.mivaro.mobile.paysdk.model.cashierprepare.EppAccountInfo;
import com.mivaro.mobile.paysdk.model.cashierprepare.EppAccountStamp;
import com.mivaro.mobile.paysdk.model.cashierprepare.OrderInfo;
import com.mivaro.mobile.paysdk.model.cashierprepare.QPayStamp;
import com.mivaro.mobile.paysdk.model.cashierprepare.Security;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashierPrepareBean extends ModelBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private OrderInfo orderInfo;
    private BrokenMoneyStamp brokenMoneyStamp;
    private EppAccountStamp eppAccountStamp;
    private ArrayList<EppAccountInfo> eppAccountInfos;
    private QPayStamp qpPayStamp;
    private Security security;

    public CashierPrepareBean() {
        super();
    }

    public CashierPrepareBean(JSONObject jsonObject) {
        super(jsonObject);
    }

    public BrokenMoneyStamp getBrokenMoneyStamp() {
        return brokenMoneyStamp;
    }

    public ArrayList<EppAccountInfo> getEppAccountInfos() {
        return eppAccountInfos;
    }

    public EppAccountStamp getEppAccountStamp() {
        return eppAccountStamp;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public QPayStamp getQpPayStamp() {
        return qpPayStamp;
    }

    public Security getSecurity() {
        return security;
    }

    @Override
    protected void json2Bean(JSONObject jo) throws JSONException {
        // This must run before the stamp block below, which reads orderInfo.
        if (jo.has("orderInfo")) {
            JSONObject jo1 = JsonUtil.getJSONObject(jo, "orderInfo");
            if (null != jo1) {
                setOrderInfo(new OrderInfo(jo1));
            }
        }
        if (jo.has("eppAccountUserInfoList")) {
            // The list exists whenever the key is present, even if the array comes back null, so
            // callers then see an empty list rather than null. When the key is absent the field
            // stays null.
            setEppAccountInfos(new ArrayList<EppAccountInfo>());
            JSONArray ja = JsonUtil.getJSONArray(jo, "eppAccountUserInfoList");
            if (null != ja) {
                for (int i = 0; i < ja.length(); i++) {
                    // A non-object element makes getJSONObject throw. The ModelBean constructor
                    // catches that, so the list keeps the earlier entries and the later sections
                    // (stamps, quick pay, security) are left unparsed.
                    JSONObject jo1 = ja.getJSONObject(i);
                    EppAccountInfo eppAccountInfo = new EppAccountInfo(jo1);
                    eppAccountInfos.add(eppAccountInfo);
                }
            }
        }

        // Account and change stamps are only read for order type "00"
        if (null != orderInfo && "00".equals(orderInfo.getOrderType())) {
            if (jo.has("eppAccountStamp")) {
                JSONObject jo1 = JsonUtil.getJSONObject(jo, "eppAccountStamp");
                if (null != jo1) {
                    setEppAccountStamp(new EppAccountStamp(jo1));
                }

            }
            if (jo.has("lingQianBaoStamp")) {
                JSONObject jo1 = JsonUtil.getJSONObject(jo, "lingQianBaoStamp");
                if (null != jo1) {
                    setBrokenMoneyStamp(new BrokenMoneyStamp(jo1));
                }
            }
        }
        // Quick pay and security are read for every order type.
        if (jo.has("qpayStamp")) {
            JSONObject jo1 = JsonUtil.getJSONObject(jo, "qpayStamp");
            if (null != jo1) {
                setQpPayStamp(new QPayStamp(jo1));
            }
        }
        if (jo.has("security")) {
            JSONObject jo1 = JsonUtil.getJSONObject(jo, "security");
            if (null != jo1) {
                setSecurity(new Security(jo1));
            }
        }
    }

    public void setBrokenMoneyStamp(BrokenMoneyStamp brokenMoneyStamp) {
        this.brokenMoneyStamp = brokenMoneyStamp;
    }

    public void setEppAccountInfos(ArrayList<EppAccountInfo> eppAccountInfos) {
        this.eppAccountInfos = eppAccountInfos;
    }

    public void setEppAccountStamp(EppAccountStamp eppAccountStamp) {
        this.eppAccountStamp = eppAccountStamp;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setQpPayStamp(QPayStamp qpPayStamp) {
        this.qpPayStamp = qpPayStamp;
    }

    public void setSecurity(Security security) {
        this.security = security;
    }

}
