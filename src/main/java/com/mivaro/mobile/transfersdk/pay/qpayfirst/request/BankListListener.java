/*
 * Handles the bank-list query response. On the success code it rebuilds the deposit and credit
 * bank sections of the response data into pipe-separated strings, attaches them to the CashierBean
 * as a string map, and hands the bean to the callback stored on BankListRequest. A null bean, a
 * non-success code or a JSON error reaches that callback as null instead. The bank codes are
 * loaded once from a string-array resource and fix the order in which banks appear in the output.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.request;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.transfersdk.pay.ResourceIds;
import com.mivaro.mobile.transfersdk.pay.SdkContext;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.model.BankInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询有效银行列表监听
 */
final class BankListListener implements Response.Listener {

    /**
     * 查询有效银行列表
     */
    final BankListRequest request;

    /**
     * 银行代码列表
     */
    private String[] bankCodes;

    /**
     * 银行个数
     */
    private int bankCount;
    
    /**
     * 构造方法
     * @param aRequest 查询有效银行列表
     */
    BankListListener(final BankListRequest aRequest) {
        this.request = aRequest;
        // Only codes listed in this resource array are picked up from the response; codes the
        // server sends but the array lacks are dropped.
        this.bankCodes = SdkContext.getApplication().getResources().
                getStringArray(ResourceIds.bankCodesArray); 
        this.bankCount = this.bankCodes.length;
    }

    /**
     * 解析银行列表
     * @return false when a JSON error was reported to the listener as null
     */
    private boolean parseBankList(Map<String, String> map, JSONObject json, 
            String key1, String key2) {
        AppLog.logDebugWithTag("bankList ", key1);
        // A missing key, or one whose value is not a JSON object, adds no entry for key1 or key2
        // and still counts as success.
        if (json.has(key1)) {
            try {
                if (json.get(key1) instanceof JSONObject) {
                    JSONObject depositBankInfo = json.getJSONObject(key1);
                    StringBuffer depositBank = new StringBuffer();
                    StringBuffer depositBankZh = new StringBuffer();
                    for (int i = 0; i < bankCount; i++) {
                        if (depositBankInfo.has(bankCodes[i])) {
                            // Each code that is present starts a group in both strings: the code,
                            // then one field per bank, each ending in a pipe. For code A with two
                            // banks, the first string gets "A|name1|name2|" and the second gets
                            // "A|url1|url2|".
                            depositBank.append(bankCodes[i] + "|");
                            depositBankZh.append(bankCodes[i] + "|");
                            JSONArray depositBankInfoList = depositBankInfo.
                                    getJSONArray(bankCodes[i]);
                            for (int j = 0; j < depositBankInfoList.length(); j++) {
                                String bankInfoString = depositBankInfoList.get(j).toString();
                                BankInfo bank = JSON.parseObject(bankInfoString, 
                                        BankInfo.class);
                                depositBank.append(bank.getBankName() + "|");
                                depositBankZh.append(bank.getCardUrl() + "|");
                            }
                        }
                    }
                    
                    AppLog.logDebugWithTag(BankListRequest.TAG, depositBank.toString());
                    map.put(key1, depositBank.toString());
                    AppLog.logDebugWithTag(BankListRequest.TAG, depositBankZh.toString());
                    map.put(key2, depositBankZh.toString());
                }
            } catch (JSONException e) {
                AppLog.logDebugWithTag(BankListRequest.TAG, "json error");
                // On a parse error the callback gets null here, and the caller then stops.
                this.request.listener.onResponse(null);
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final void onResponse(Object result) {
        CashierBean cashierBean = (CashierBean) result;
        if (cashierBean == null) {
            this.request.listener.onResponse(null);
        } else {
            String responseCode = cashierBean.getResponseCode();
            if ("0000".equals(responseCode)) {
                Map<String, String> map = new HashMap<String, String>();
                JSONObject json = cashierBean.getResponseData();
                // The || short-circuits, so a failed deposit parse skips the credit parse. The
                // callback has already received null, so returning here avoids a second call.
                if (!parseBankList(map, json, "depositBank", "depositCardUrl")
                        || !parseBankList(map, json, "creditBank", "creditCardUrl")) {
                    return;
                }
                cashierBean.setExtra(map);
                this.request.listener.onResponse(cashierBean);
            } else {
                AppLog.logDebugWithTag(BankListRequest.TAG, "success false");
                this.request.listener.onResponse(null);
            }
        }
    }

}
