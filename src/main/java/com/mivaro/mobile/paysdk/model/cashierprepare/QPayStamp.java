/*
 * Holds the quick-pay section of the preparation response: a usability flag, a checked state and a
 * list of bound cards, each parsed into the inner Card model. The stamp's json2Bean builds the
 * list while the QPayStamp constructor is still running, creating each Card against this instance.
 * CashierPrepareBean reads this section for every order type.
 */
package com.mivaro.mobile.paysdk.model.cashierprepare;

import com.mivaro.mobile.paysdk.util.JsonUtil;
import com.mivaro.mobile.paysdk.model.ModelBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QPayStamp extends ModelBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean isUsable;
    private String checked;
    /**
     * Filled from the cards key. It is null when that key is absent and empty when the array has
     * no elements.
     */
    private List<Card> mCards;

    public QPayStamp(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getChecked() {
        return checked;
    }

    public List<Card> getmCards() {
        return mCards;
    }

    public boolean isUsable() {
        return isUsable;
    }

    @Override
    protected void json2Bean(JSONObject jo) throws JSONException {
        if (jo.has("isUsable")) {
            setUsable(JsonUtil.getBoolean(jo, "isUsable"));
        }
        if (jo.has("checked")) {
            setChecked(JsonUtil.getString(jo, "checked"));
        }
        if (jo.has("cards")) {
            JSONArray cards = JsonUtil.getJSONArray(jo, "cards");
            mCards = new ArrayList<Card>();
            // A non-object element makes getJSONObject throw JSONException. The ModelBean
            // constructor catches it, leaving mCards with only the cards that came before that
            // element.
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.getJSONObject(i);
                // Card is an inner, non-static class, so this creates it against the enclosing
                // stamp. Outside this class, constructing a Card needs a QPayStamp instance.
                Card qPayStampCard = new Card(card);
                mCards.add(qPayStampCard);
            }
        }
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public void setUsable(boolean isUsable) {
        this.isUsable = isUsable;
    }

    /**
     * Stores the passed list reference directly, so later changes to that list show through
     * getmCards.
     */
    public void setmCards(List<Card> cards) {
        mCards = cards;
    }

    /**
     * Each Card keeps a hidden reference to its QPayStamp, so serializing a Card also serializes
     * that stamp. The stamp must therefore stay Serializable for Card serialization to work.
     */
    public class Card extends ModelBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String bankRescId;
        private String authPK;
        private boolean isSameEppAndBank;
        private String type;
        private String typecn;
        private boolean isReqSmsCheck;
        private String endNum;
        private String bankName;

        public Card(JSONObject jsonObject) {
            super(jsonObject);
        }

        public String getAuthPK() {
            return authPK;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankRescId() {
            return bankRescId;
        }

        public String getEndNum() {
            return endNum;
        }

        public String getType() {
            return type;
        }

        public String getTypecn() {
            return typecn;
        }

        public boolean isReqSmsCheck() {
            return isReqSmsCheck;
        }

        public boolean isSameEppAndBank() {
            return isSameEppAndBank;
        }

        @Override
        protected void json2Bean(JSONObject jsonObject) {
            if (jsonObject.has("authPK")) {
                setAuthPK(JsonUtil.getString(jsonObject, "authPK"));
            }
            if (jsonObject.has("bankRescId")) {
                setBankRescId(JsonUtil.getString(jsonObject, "bankRescId"));
            }
            if (jsonObject.has("isSameEppAndBank")) {
                setSameEppAndBank(JsonUtil.getBoolean(jsonObject, "isSameEppAndBank"));
            }
            if (jsonObject.has("isReqSmsCheck")) {
                setReqSmsCheck(JsonUtil.getBoolean(jsonObject, "isReqSmsCheck"));
            }
            if (jsonObject.has("endNum")) {
                setEndNum(JsonUtil.getString(jsonObject, "endNum"));
            }
            if (jsonObject.has("bankName")) {
                setBankName(JsonUtil.getString(jsonObject, "bankName"));
            }
            if (jsonObject.has("type")) {
                setType(JsonUtil.getString(jsonObject, "type"));
            }
            if (jsonObject.has("typecn")) {
                setTypecn(JsonUtil.getString(jsonObject, "typecn"));
            }
        }

        public void setAuthPK(String authPK) {
            this.authPK = authPK;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBankRescId(String bankRescId) {
            this.bankRescId = bankRescId;
        }

        public void setEndNum(String endNum) {
            this.endNum = endNum;
        }

        public void setReqSmsCheck(boolean isReqSmsCheck) {
            this.isReqSmsCheck = isReqSmsCheck;
        }

        public void setSameEppAndBank(boolean isSameEppAndBank) {
            this.isSameEppAndBank = isSameEppAndBank;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypecn(String typecn) {
            this.typecn = typecn;
        }

    }

}
