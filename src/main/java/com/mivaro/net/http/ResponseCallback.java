package com.mivaro.net.http;

/**
 * 请求成功时收到服务器返回的内容
 */
public interface ResponseCallback {

	void onResponse(String result);
}
