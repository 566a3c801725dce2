/*
 * Runs a third-party logon request in the background and passes the outcome to the caller's
 * Handler. The constructor optionally builds a non-cancelable loading dialog, which onPreExecute
 * shows. requestLogon sends the first four string parameters, in order, to registerAliasAccount.
 * onPostExecute dismisses the dialog and turns the response code into a Message, or shows a
 * network error toast when the response is null.
 */
package com.mivaro.mobile.subook.activity.unionlogon.task;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import org.json.JSONException;

/**
 * 第三方登陆帐号登陆
 *
 */
public final class ThirdPartyLogonTask extends AsyncTask<String, Void, ApiResponse> {
	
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
	 * 构造方法
	 * @param fragmentManager 用于显示对话框，为null时不显示
	 * @param handler 接收结果消息
	 */
	public ThirdPartyLogonTask(FragmentManager fragmentManager, Handler handler) {
        // A null FragmentManager means no dialog; loadingDialog then stays null and the show and
        // dismiss calls are skipped.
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
		return requestLogon(params);
	}
 
	/**
	 * 第三方登录接口请求
	 * @param params
	 *            登录参数
	 * @return 请求结果，出错时为null
	 */
	private static ApiResponse requestLogon(String... params){
		ApiResponse apiResponse = null;
		try {
			// The caller must pass at least four parameters. A JSONException leaves apiResponse
			// null, which onPostExecute reports as a network error.
			apiResponse = SNApplication.getConfig().registerAliasAccount(params[0], params[1], params[2], params[3]);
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
			// Only codes 101 and 103 get their own what value, and only 103 carries the server
			// message as obj.
			switch(result.getResult()){
			case 101:
				message.what = 101;
				break;
			case 103:
				message.what = 103;
				message.obj = result.getMessage();
				break;
			// Any other code still sends a message, with what left at 0 and no obj.
			default:
				break;
			}
			handler.sendMessage(message);
		}else{
			ToastUtil.showToastRes(R.string.networkerror);
		}
	}
}
