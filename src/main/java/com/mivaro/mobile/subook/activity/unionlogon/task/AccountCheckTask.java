/*
 * Runs a third-party account check off the UI thread and reports the outcome to the caller's
 * Handler. The constructor may build a non-cancelable loading dialog, which onPreExecute shows.
 * doInBackground passes the first two string parameters to createSNAccount, and onPostExecute
 * hides the dialog and maps the response code to a Message. The isAccountEmpty flag is written on
 * the background thread and read afterwards in onPostExecute, so it only means something once
 * queryAccount has run. A null response, including one left by a JSONException, shows a network
 * error toast and sends no message.
 */
package com.mivaro.mobile.subook.activity.unionlogon.task;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import org.json.JSONException;

/**
 * 第三方登陆帐号检查
 *
 */
public final class AccountCheckTask extends AsyncTask<String, Void, ApiResponse> {
	
	/**
	 * 进度对话框
	 */
	private LoadingDialog loadingDialog;
	
	/**
	 * 调用方的Handler，用于消息传递
	 */
	private Handler handler;

	/**
	 * FragmentManager,用于对话框的显示
	 */
	private FragmentManager fragmentManager;
	
	/**
	 * 记录第二个查询参数是否为空，
	 * 用于区分返回的消息
	 */
	private boolean isAccountEmpty;
	
	/**
	 * 构造方法
	 * @param fragmentManager 用于显示对话框，为null时不显示
	 * @param handler 接收结果消息
	 */
	public AccountCheckTask(FragmentManager fragmentManager, Handler handler) {
        // The dialog is built only when a FragmentManager is given; with null, loadingDialog stays
        // null and both the show and dismiss steps are skipped.
        if (fragmentManager != null) {
            this.fragmentManager = fragmentManager;
            Bundle bundle = new Bundle();
            LoadingDialog.setCancelableArg(bundle, false);
            LoadingDialog.setMessage(bundle, SNApplication.getInstance().getString(R.string.loading));
            loadingDialog = LoadingDialog.newInstance(bundle);
        }
        this.handler = handler;
    }
	
	
	
	@Override
	protected final void onPreExecute() {
		if (loadingDialog != null) {
			loadingDialog.show(fragmentManager, "LoadingDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected final ApiResponse doInBackground(String... params) {
		return queryAccount(params);
	}
 
	/**
	 * 帐号查询接口
	 * @param params
	 *            账户查询条件
	 * @return 请求结果，出错时为null
	 */
	private ApiResponse queryAccount(String... params){
		ApiResponse apiResponse = null;
		try {
			// params must hold at least two entries; a null or empty params[1] sets the flag that
			// later picks between two message codes.
			isAccountEmpty = TextUtils.isEmpty(params[1]);
			apiResponse = SNApplication.getConfig().createSNAccount(params[0], params[1]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return apiResponse;
	}
	
	@Override
	protected final void onPostExecute(ApiResponse result) {
		if (loadingDialog != null) {
			loadingDialog.dismissAllowingStateLoss();
		}
		if(result != null){
			Message message = new Message();
			// Codes 101 and 103 split on the flag; for example, result 101 with params {"a", ""}
			// sends what 101, while params {"a", "b"} sends what 201.
			switch(result.getResult()){
			case 101:
				message.what = isAccountEmpty ? 101 : 201;
				break;
			case 102:
				message.what = 102;
				break;
			case 103:
				// With a non-empty second parameter, 103 becomes 202; either way the server
				// message travels as obj.
				message.what = isAccountEmpty ? 103 : 202;
				message.obj = result.getMessage();
				break;
			// Other codes leave what at 0 and obj null, yet the message is still sent.
			default:
				break;
			}
			handler.sendMessage(message);
		}else{
			ToastUtil.showToastRes(R.string.networkerror);
		}
	}
}
