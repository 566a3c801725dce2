/*
 * Result of checking a card for binding, read from JSON. It holds bank identity and names, card
 * type as a code and as Chinese text, a read-only flag, an icon URL, and a list of input fields
 * the bank requires. json2Bean copies each scalar key that is present, then turns each element of
 * bankPropertyInfoList into a BankPropertyInfo, keeping array order. BankPropertyInfo is a
 * non-static inner class, so each one holds a reference to the SignCardCheck that created it.
 */
package com.mivaro.mobile.paysdk.model.quickpay;

import com.mivaro.mobile.paysdk.util.JsonUtil;
import com.mivaro.mobile.paysdk.model.ModelBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡
 */
public class SignCardCheck extends ModelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bankRescId;
    private String bankName;
    private String bankNameAbbr;
    private String cardType;
    private String cardTypeCn;
    private boolean readOnly;
    /**
     * Null when the response has no bankPropertyInfoList key; an empty JSON array gives an empty
     * list instead.
     */
    private List<BankPropertyInfo> bankPropertyInfoList;
    private String bankIconUrl;

    public SignCardCheck(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNameAbbr() {
        return bankNameAbbr;
    }

    public List<BankPropertyInfo> getBankPropertyInfoList() {
        return bankPropertyInfoList;
    }

    public String getBankRescId() {
        return bankRescId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardTypeCn() {
        return cardTypeCn;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    protected void json2Bean(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("bankRescId")) {
            this.bankRescId = JsonUtil.getString(jsonObject, "bankRescId");
        }
        if (jsonObject.has("bankName")) {
            this.bankName = JsonUtil.getString(jsonObject, "bankName");
        }
        if (jsonObject.has("bankNameAbbr")) {
            this.bankNameAbbr = JsonUtil.getString(jsonObject, "bankNameAbbr");
        }
        if (jsonObject.has("cardType")) {
            this.cardType = JsonUtil.getString(jsonObject, "cardType");
        }
        if (jsonObject.has("cardTypeCn")) {
            this.cardTypeCn = JsonUtil.getString(jsonObject, "cardTypeCn");
        }
        if (jsonObject.has("bankIconUrl")) {
            this.bankIconUrl = JsonUtil.getString(jsonObject, "bankIconUrl");
        }
        // readOnly stays false unless the key is present; JsonUtil.getBoolean decides how the
        // value is interpreted.
        if (jsonObject.has("readOnly")) {
            this.readOnly = JsonUtil.getBoolean(jsonObject, "readOnly");
        }

        // A new list is built on each call, so parsing a second time replaces the list instead of
        // appending to it. Because the field is assigned before the loop, an element that is not a
        // JSON object makes getJSONObject throw and leaves the field holding the partly filled
        // list.
        if (jsonObject.has("bankPropertyInfoList")) {
            JSONArray jsonArray = jsonObject
                    .getJSONArray("bankPropertyInfoList");
            bankPropertyInfoList = new ArrayList<BankPropertyInfo>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is bound to this SignCardCheck as its outer instance. For example,
                // an array of three objects yields three entries in the same order.
                BankPropertyInfo bankPropertyInfo = new BankPropertyInfo(
                        jsonArray.getJSONObject(i));
                bankPropertyInfoList.add(bankPropertyInfo);
            }
        }
    }

    /**
     * 银行输入项
     */
    public class BankPropertyInfo extends ModelBean implements Serializable {

        /**
         * As a non-static inner class, serializing a BankPropertyInfo also writes its enclosing
         * SignCardCheck, which is Serializable too.
         */
        private static final long serialVersionUID = 1L;

        public BankPropertyInfo(JSONObject js) {
            super(js);
        }

        /**
         * These fields have package access and no setters, so outside json2Bean only code in this
         * package can change them.
         */
        String elementKind;
        String elementKey;
        String validateRule;
        String defultVale;

        public String getDefultVale() {
            return defultVale;
        }

        public String getElementKey() {
            return elementKey;
        }

        public String getElementKind() {
            return elementKind;
        }

        public String getValidateRule() {
            return validateRule;
        }

        @Override
        protected void json2Bean(JSONObject jsonObject) {
            if (jsonObject.has("elementKind")) {
                this.elementKind = JsonUtil.getString(jsonObject, "elementKind");
            }
            if (jsonObject.has("elementKey")) {
                this.elementKey = JsonUtil.getString(jsonObject, "elementKey");
            }
            if (jsonObject.has("validateRule")) {
                this.validateRule = JsonUtil.getString(jsonObject, "validateRule");
            }
            // The key is read under the exact spelling "defultVale"; JSON using any other spelling
            // leaves the default null.
            if (jsonObject.has("defultVale")) {
                this.defultVale = JsonUtil.getString(jsonObject, "defultVale");
            }
        }
    }
}
