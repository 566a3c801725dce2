/*
 * Receives the result of a WeChat login or share that was started elsewhere in the app, passes it
 * on, and closes itself. State comes in only through static fields, so the handler, the loading
 * dialog and the share parameters must be set before the request is sent. onCreate dismisses the
 * caller's dialog, registers with the SDK and passes the launching intent to handleIntent, which
 * calls back onReq or onResp on this object. onResp sends a login code to the handler, or hands a
 * share outcome to a ShareTask or a toast, and finishes the activity on every path.
 */
package com.mivaro.mobile.subook.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;
import com.mivaro.mobile.subook.utils.share.ShareCallback;
import com.mivaro.mobile.subook.utils.share.ShareTask;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = WXEntryActivity.class.getSimpleName();
	/**
	 * Gets the login code as a message with what=101; it must be non-null by the time a successful
	 * login result arrives.
	 */
	private static Handler resultHandler;
	/**
	 * The dialog the caller shows while WeChat is open; it is dismissed as soon as this activity
	 * is created.
	 */
	private static LoadingDialog loadingDialog;

	// sharePage
	private static boolean shareEnabled;
	private static int shareTitleId;
	private static int shareDescId;
	/**
	 * These stay -1 until setShareParams runs.
	 */
	private static int shareIconId = -1;
	private static int shareLevel = -1;
	private static String shareUrl;
	private static int shareType;
	private static Bookmark shareInfo;

	public static void setResultHandler(Handler resultHandler) {
		WXEntryActivity.resultHandler = resultHandler;
	}
	
	public static void setLoadingDialog(LoadingDialog loadingDialog) {
		WXEntryActivity.loadingDialog = loadingDialog;
	}
	
	/**
	 * Overwrites all eight share fields at once, and they keep these values for every later share
	 * result until the next call; when shareEnabled is false, share results only show toasts.
	 */
	public static void setShareParams(boolean shareEnabled, int shareTitleId, int shareDescId, int shareIconId,
		int shareLevel, String shareUrl, int shareType, Bookmark shareInfo) {
		WXEntryActivity.shareEnabled = shareEnabled;
		WXEntryActivity.shareTitleId = shareTitleId;
		WXEntryActivity.shareDescId = shareDescId;
		WXEntryActivity.shareIconId = shareIconId;
		WXEntryActivity.shareLevel = shareLevel;
		WXEntryActivity.shareUrl = shareUrl;
		WXEntryActivity.shareType = shareType;
		WXEntryActivity.shareInfo = shareInfo;
	}

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (loadingDialog != null) {
			loadingDialog.dismissAllowingStateLoss();
		}
		// Uses the application context rather than this short-lived activity, and registers the
		// app id before handleIntent needs it.
		api = WXAPIFactory.createWXAPI(SNApplication.getInstance().getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		try {
			// Any exception while parsing the intent is reported and closes the activity without
			// showing a result.
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			LayoutStatsUtils.reportException("loophole", "WXEntryActivity", "onCreate", e);
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only login and share commands are handled; any other type just finishes.
		switch (resp.getType()) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				// Error codes other than denial and success, such as a user cancel, end the login
				// with no toast and no message.
				switch (resp.errCode) {
					case BaseResp.ErrCode.ERR_AUTH_DENIED:
						ToastUtil.showToastText("\u9274\u6743\u5931\u8d25");
						break;
					case BaseResp.ErrCode.ERR_OK:
						Message msg = new Message();
						msg.what = 101;
						msg.obj = ((SendAuth.Resp) resp).code;
						resultHandler.sendMessage(msg);
						break;
				}
				break;
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				// A new ShareTask is built from the static parameters for each response.
				ShareCallback shareCallback = null;
				if (shareEnabled) {
					shareCallback = new ShareTask(shareTitleId, shareDescId, shareIconId, shareLevel, shareUrl,
						shareType, shareInfo);
				}
				
				switch (resp.errCode) {
					case BaseResp.ErrCode.ERR_AUTH_DENIED:
						if (shareCallback != null) {
							shareCallback.onDeny();
						} else {
							ToastUtil.showToastRes(R.string.share_deny);
						}
						break;
					case BaseResp.ErrCode.ERR_USER_CANCEL:
						if (shareCallback != null) {
							shareCallback.onCancel();
						} else {
							ToastUtil.showToastRes(R.string.share_cancel);
						}
						break;
					case BaseResp.ErrCode.ERR_OK:
						if (shareCallback != null) {
							shareCallback.onSuccess();
						} else {
							ToastUtil.showToastRes(R.string.share_success);
						}
						break;
					// Unknown codes always toast, even when sharing is enabled, and the callback
					// is not called.
					default:
						ToastUtil.showToastRes(R.string.share_unknown);
						break;
				}
				break;
		}
		finish();
	}
}
