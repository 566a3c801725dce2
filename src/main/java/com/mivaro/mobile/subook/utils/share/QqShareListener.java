/*
 * Adapts Tencent SDK results to a ShareCallback: completion calls onSuccess, an error calls onDeny
 * and cancellation calls onCancel. With a null callback, each event shows the matching toast
 * instead; the UiError and the response payload are ignored.
 */
package com.mivaro.mobile.subook.utils.share;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * @title 分享监听接口
 *
 */
final class QqShareListener implements IUiListener {
	private ShareCallback callback;
	public QqShareListener(ShareCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onCancel() {
		if(callback != null) {
			callback.onCancel();
		} else {
			ToastUtil.showToastRes(R.string.share_cancel);
		}
	}
	@Override
	public void onError(UiError ee) {
		if(callback != null) {
			callback.onDeny();
		} else {
			ToastUtil.showToastRes(R.string.share_deny);
		}
	}
	@Override
	public void onComplete(Object response) {
		if(callback != null) {
			callback.onSuccess();
		} else {
			ToastUtil.showToastRes(R.string.share_success);
		}
	}
}
