/*
 * Sends a union-logon binding request in the background and passes the outcome to the caller's
 * Handler. The constructor optionally builds a non-cancelable loading dialog, which onPreExecute
 * shows. requestUnionBind passes five string parameters, in order, to registerWechatAccount.
 * onPostExecute hides the dialog and maps the response code to a Message, or shows a network error
 * toast when the response is null.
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

/**
 * 联合登陆绑定任务类
 *
 */
public final class UnionBindTask extends AsyncTask<String, Void, ApiResponse> {
	
	/**
	 * 进度条对话框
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
    public UnionBindTask(FragmentManager fragmentManager, Handler handler) {
        // The dialog exists only when a FragmentManager is supplied; otherwise loadingDialog stays
        // null.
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
        // The superclass call comes before the dialog is shown here; AsyncTask's own onPreExecute
        // does nothing, so the order has no effect.
        super.onPreExecute();
        if (loadingDialog != null) {
            loadingDialog.show(fragmentManager, "LoadingDialog");
        }
    }

    @Override
    protected final ApiResponse doInBackground(String... params) {
        return requestUnionBind(params);
    }

    /**
	 * 联合登陆账户绑定
	 * 
	 * @param params
	 *            绑定参数
	 * @return 请求结果，出错时为null
	 */
    private static ApiResponse requestUnionBind(
            String... params) {
    	ApiResponse apiResponse = null;
		try {
			// The caller must pass at least five parameters. Any exception, including an index
			// error from too few parameters, leaves the result null.
			apiResponse = SNApplication.getConfig().registerWechatAccount(params[0], params[1], params[2], params[3], params[4]);
		} catch (Exception e) {
		}
		return apiResponse;
    }

    @Override
    protected final void onPostExecute(ApiResponse result) {
        super.onPostExecute(result);
        if(loadingDialog != null){
        	 loadingDialog.dismissAllowingStateLoss();
        }
        if (result != null) {
        	Message message = new Message();
        	switch(result.getResult()){
        	// Code 203 sends only what, while 204 also carries the server message as obj.
        	case 203:
        		message.what = 203;
        		break;
        	case 204:
        		message.what = 204;
        		message.obj = result.getMessage();
        		break;
        	// Other codes send what 0 with no obj.
        	default:
        		break;
        	}
        	handler.sendMessage(message);
        } else {
        	ToastUtil.showToastRes(R.string.networkerror);
        }
    }
}
