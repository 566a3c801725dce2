/*
 * Parses a payment-password retrieval response into a result object. The top-level responseCode
 * and responseMsg are read as plain strings. responseData is a string that is decrypted with
 * PbeCrypto and then parsed as a second JSON object. From that inner object the parser takes the
 * quickCard and sendSMS flags. When quickCard is true, it also builds a list of bank name and card
 * number pairs. The work is done in the parseJson override of JsonBean, and the results are
 * exposed through the getters.
 */
package com.mivaro.mobile.paysdk.kernel.password.model;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.kernel.util.JsonUtils;
import com.mivaro.mobile.paysdk.kernel.util.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.password.response.JsonBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPayPwdMethodBean extends JsonBean {
    private String responseCode; /*返回码*/
    private String responseMsg; /*返回码描述*/
    private JSONObject responseData; /*快捷卡的银行卡号和是否发送短信给用户的FLAG*/
    private boolean isQuickCard;/*是否为快捷支付方式*/
    private boolean isSendSMS;/*是否可以发送短信查询*/
    private ArrayList<CardBinItemInfo> cardBinItemList;
    private JSONObject jsonObject;
    /**
     * Holds the decrypted inner object. It stays null when responseData is an empty string, so
     * both flag blocks below are skipped and the flags keep their default false.
     */
    private JSONObject dataJson;
    private JSONArray quickPayAuthInfo;

    public FindPayPwdMethodBean(JSONObject jsonObject) {
        super(jsonObject);
    }

    public ArrayList<CardBinItemInfo> getCardBinItemList() {
        return cardBinItemList;
    }

    public boolean getIsQuickCard() {
        return isQuickCard;
    }

    public boolean getIsSendSMS() {
        return isSendSMS;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setIsQuickCard(boolean isQuickCard) {
        this.isQuickCard = isQuickCard;
    }

    public void setIsSendSMS(boolean isSendSMS) {
        this.isSendSMS = isSendSMS;
    }

    @Override
    protected void parseJson(JSONObject jsonObject) throws JSONException {
        // Each key is read only when it is present and non-null. A missing key leaves its field
        // unchanged, which is null for a string that was never set.
        if (!jsonObject.isNull("responseCode")) {
            responseCode = JsonUtils.getJsonString(jsonObject, "responseCode");
        }
        if (!jsonObject.isNull("responseMsg")) {
            responseMsg = JsonUtils.getJsonString(jsonObject, "responseMsg");
        }

        if (!jsonObject.isNull("responseData")) {
            String data = JsonUtils.getJsonString(jsonObject,"responseData");
            // The payload arrives encrypted. An empty string skips both decryption and parsing;
            // text that is not valid JSON after decryption makes the JSONObject constructor throw
            // JSONException out of parseJson.
            if(!TextUtils.isEmpty(data)){
                data = PbeCrypto.decrypt(data);
                EpaLog.logDebug("CashierBean responseData",data);
                dataJson = new JSONObject(data);
            }
            if (dataJson != null && !dataJson.isNull("quickCard")) {
                isQuickCard = JsonUtils.getJsonBoolean(dataJson,"quickCard");
                if(isQuickCard){
                    // The list is created only when quickCard is true. Otherwise
                    // getCardBinItemList returns null rather than an empty list.
                    cardBinItemList = new ArrayList<CardBinItemInfo>();
                    // getJSONArray, the cast and getString all throw if an entry is missing or has
                    // the wrong type, so one bad entry aborts the whole parse. For example, two
                    // valid entries give a list of two items in array order.
                    quickPayAuthInfo = dataJson.getJSONArray("quickPayAuthInfo");
                    JSONObject jsonObj = null;
                    for (int i = 0; i < quickPayAuthInfo.length(); i++) {
                        jsonObj = (JSONObject) quickPayAuthInfo.get(i);
                        String bankName = jsonObj.getString("bankName");
                        String cardNo = jsonObj.getString("cardNo");
                        CardBinItemInfo cardBinItemInfo = new CardBinItemInfo(bankName,cardNo);
                        cardBinItemList.add(cardBinItemInfo);
                    }
                }
            }
            // sendSMS is read whatever the value of quickCard.
            if (dataJson != null && !dataJson.isNull("sendSMS")) {
                isSendSMS = JsonUtils.getJsonBoolean(dataJson,"sendSMS");
            }

        }
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }
}
