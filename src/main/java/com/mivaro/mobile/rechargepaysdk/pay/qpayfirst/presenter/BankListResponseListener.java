/*
 * Handles the bank-list reply for QueryBankListRequest. On response code "0000" it flattens the
 * deposit and credit bank groups of the response data into pipe-separated strings, attaches that
 * map to the bean and passes the bean to the request's listener. A null bean, any other code, or a
 * JSON error in either group makes it call the listener with null instead. The bank codes come
 * from a string array resource, and they fix both which banks are read and their order in the
 * output.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.android.volley.Response;
import com.mivaro.mobile.rechargepaysdk.pay.ArrayRes;
import com.mivaro.mobile.rechargepaysdk.pay.PayContext;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model.BankInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BankListResponseListener implements Response.Listener {
    final QueryBankListRequest request;
    /**
     * Only keys listed in this array are read from a group, in array order; other keys in the
     * reply are ignored.
     */
    private String[] bankCodes;
    private int bankCount;

    BankListResponseListener(final QueryBankListRequest request) {
        this.request = request;
        // Loaded once, when the listener is built, so the code list stays fixed for the life of
        // the request object.
        bankCodes = PayContext.getApplication().getResources().getStringArray(ArrayRes.bank_codes);
        bankCount = bankCodes.length;
    }

    /**
     * 解析银行卡列表信息.
     * @return false when a JSON error was reported to the listener as null
     */
    private boolean parseBankList(final Map<String, String> result, final JSONObject resObj, final String bank, final String cardUrl,
                               final String dayLimit, final String singleLimit) {
        JSONArray jsonArray;
        BankInfo bankInfo;
        StringBuffer bankStr = new StringBuffer();
        StringBuffer cardUrlStr = new StringBuffer();
        StringBuilder dayLimtStr = new StringBuilder();
        StringBuilder singleLimtStr = new StringBuilder();
        JSONObject bankObj = null;
        Logger.debugWithTag("bankList ", bank);
        // A missing group key leaves its four result keys unset and still returns true; a group
        // value that is not a JSON object is skipped the same way.
        if (resObj.has(bank)) {
            try {
                if (resObj.get(bank) instanceof JSONObject) {
                    bankObj = resObj.getJSONObject(bank);

                    // Each matching code opens a segment with the code, followed by its entries.
                    // For example, codes A and B with one entry each give the bank string
                    // "A|bankA|B|bankB|".
                    for (int i = 0; i < this.bankCount; i++) {
                        if (bankObj.has(this.bankCodes[i])) {
                            bankStr.append(this.bankCodes[i] + "|");
                            cardUrlStr.append(this.bankCodes[i] + "|");
                            dayLimtStr.append(this.bankCodes[i] + "|");
                            singleLimtStr.append(this.bankCodes[i] + "|");
                            // getJSONArray throws JSONException if the code's value is not an
                            // array, which aborts the whole group.
                            jsonArray = bankObj.getJSONArray(this.bankCodes[i]);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                // Each entry is serialised again and bound to BankInfo by
                                // fastjson, which may also fill non-public fields.
                                bankInfo = JSON.parseObject(jsonArray.get(j).toString(), BankInfo.class,
                                        Feature.SupportNonPublicField);
                                // The four strings grow in step, so position k in one matches
                                // position k in the others; a null field is appended as the text
                                // null.
                                bankStr.append(bankInfo.getBankName() + "|");
                                cardUrlStr.append(bankInfo.getCardUrl() + "|");
                                dayLimtStr.append(bankInfo.getDayLimit() + "|");
                                singleLimtStr.append(bankInfo.getSingleLimit() + "|");
                            }
                        }
                    }
                    Logger.debugWithTag(request.TAG, bankStr.toString());
                    result.put(bank, bankStr.toString());
                    Logger.debugWithTag(request.TAG, cardUrlStr.toString());
                    result.put(cardUrl, cardUrlStr.toString());
                    result.put(dayLimit, dayLimtStr.toString());
                    result.put(singleLimit, singleLimtStr.toString());
                }
            } catch (JSONException e) {
                Logger.debugWithTag(request.TAG, "json error");
                // The listener gets null here, and false tells onResponse to stop, so the listener
                // is not called a second time.
                request.listener.onResponse(null);
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResponse(Object bean) {
        CashierBean rspObj = (CashierBean) bean;
        if (rspObj != null) {
            String statusCode = rspObj.getResponseCode();
            // Only code 0000 counts as success; any other code reaches the listener as null.
            if ("0000".equals(statusCode)) {
                Map<String, String> result = new HashMap<String, String>();
                JSONObject resObj = rspObj.getResponseData();
                // Deposit banks are parsed first, and if they fail, short-circuit evaluation skips
                // the credit group. Both groups write into the same map under distinct keys.
                if (!parseBankList(result, resObj, "depositBank", "depositCardUrl", "depositDayLimt", "depositSingleLimit")
                        || !parseBankList(result, resObj, "creditBank", "creditCardUrl", "creditDayLimt", "creditSingleLimit")) {
                    // parseBankList has already reported null, so returning here avoids a second
                    // callback.
                    return;
                }
                // The map, keyed by the eight names passed above, travels on the bean for the
                // listener to read.
                rspObj.setAttachedObject(result);
                request.listener.onResponse(rspObj);
            } else {
                Logger.debugWithTag(request.TAG, "success false");
                request.listener.onResponse(null);
            }
        } else {
            request.listener.onResponse(null);
        }
    }
}
