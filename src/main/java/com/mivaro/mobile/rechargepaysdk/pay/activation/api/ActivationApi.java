/*
 * Sends three encrypted activation requests to the SDK service and relays each parsed CashierBean
 * reply to a listener set by the caller. Every request turns its parameters into JSON with
 * fastjson and encrypts that string with CryptoUtils. It posts the result as the single "data"
 * field to a path under ServerConfig's sdkServiceUrl and queues it on RequestController, tagged
 * with this instance. For each request type, a fixed private Volley listener receives the success
 * reply and forwards it to whatever public listener is set at that moment.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation.api;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.BaseErrorHandler;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.JsonResponseRequest;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.CryptoUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ActivationApi extends BaseErrorHandler {


	/**
	 * All three listeners are read only when a reply arrives, so a listener set after the request
	 * was sent still receives it; while a listener is null, its reply is discarded.
	 */
	ResponseCallback<CashierBean> smsCodeListener;
	ResponseCallback<CashierBean> bindPhoneListener;
	ResponseCallback<CashierBean> userInfoListener;

    /**
     * Field initializers run during construction, before any method can be called, so all three
     * Volley listeners are ready even though two are declared further down.
     */
    private Response.Listener<CashierBean> smsCodeCallback = new SmsCodeCallback(this);


    
    public final void setSmsCodeListener(ResponseCallback<CashierBean> smsCodeListener) {
		this.smsCodeListener = smsCodeListener;
	}

	/**
	 * Example: mobile "m" is sent as the encrypted form of {"mobilenum":"m"}; the plaintext JSON
	 * is written to the debug log first.
	 */
	public final void requestSmsCode(String mobile) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobilenum", mobile);
		String syncString = JSON.toJSONString(map);
		Logger.debug(syncString);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		String data = CryptoUtils.encrypt(syncString);
		list.add(new BasicNameValuePair("data", data));
		// The path is appended with no separator, so sdkServiceUrl must end with a slash for the
		// final URL to be well formed.
		StringBuffer buffer = new StringBuffer(ServerConfig.getInstance().sdkServiceUrl);
		buffer.append("user/sendPhoneValidateCode.do");
		String url = buffer.toString();
		JsonResponseRequest request = new JsonResponseRequest(url, list, smsCodeCallback, this);
		RequestController.getInstance().addTaggedRequest(request, this);
	}

    /**
     * Same envelope and URL building as requestSmsCode, with the keys phoneNo and smsCode; unlike
     * the other two requests, this one logs nothing.
     */
    public final void validateBindPhoneCode(String phoneNo, String smsCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneNo", phoneNo);
        map.put("smsCode", smsCode);
        String syncString = JSON.toJSONString(map);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        String data = CryptoUtils.encrypt(syncString);
        list.add(new BasicNameValuePair("data", data));
        StringBuffer buffer = new StringBuffer(ServerConfig.getInstance().sdkServiceUrl);
        buffer.append("user/validateBindPhoneCode.do");
        String url = buffer.toString();
        JsonResponseRequest request = new JsonResponseRequest(url, list, bindPhoneCallback, this);
        RequestController.getInstance().addTaggedRequest(request, this);
    }

    public final void setUserInfoListener(ResponseCallback<CashierBean> userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

	private Response.Listener<CashierBean> bindPhoneCallback = new BindPhoneCallback(this);

    private Response.Listener<CashierBean> userInfoCallback = new UserInfoCallback(this);
    
	public final void setBindPhoneListener(ResponseCallback<CashierBean> bindPhoneListener) {
		this.bindPhoneListener = bindPhoneListener;
	}

    /**
     * Serializes the caller's whole map, so its keys and value types decide the JSON. The
     * encrypted text goes into a String map rather than the name-value list the other two requests
     * use.
     */
    public final void completeUserInfo(Map<String, Object> object) {
        String syncString = JSON.toJSONString(object);
        Logger.debug(syncString);
        Map<String, String> map = new HashMap<String, String>();
        String data = CryptoUtils.encrypt(syncString);
        map.put("data", data);
        StringBuffer buffer = new StringBuffer(ServerConfig.getInstance().sdkServiceUrl);
        buffer.append("user/sdkCompleteUserInfo.do");
        String url = buffer.toString();
        JsonResponseRequest request = new JsonResponseRequest(url, map, userInfoCallback, this);
        RequestController.getInstance().addTaggedRequest(request, this);
    }
    
}
