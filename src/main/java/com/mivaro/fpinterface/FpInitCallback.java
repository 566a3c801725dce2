package com.mivaro.fpinterface;

/**
 * 设备指纹初始化结果回调
 */
public interface FpInitCallback {

	void onSuccess(DeviceFpInter fpInterface);

	void onFail(String errorCode);
}
