package com.mivaro.mobile.subook.utils.share;

/**
 * @Title 分享结果接口
 *
 */
public  interface ShareCallback {

	/**
	 * 分享成功
	 */
	void onSuccess();
	
	/**
	 * 未授权或是失败
	 */
	void onDeny();
	
	/**
	 * 取消操作
	 */
	void onCancel();
}
