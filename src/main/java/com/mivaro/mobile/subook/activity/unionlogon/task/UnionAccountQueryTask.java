/*
 * Queries the union-logon binding for one identifier in the background and reports the result to
 * the caller's Handler. The constructor optionally prepares a non-cancelable loading dialog, which
 * onPreExecute shows. queryUser passes only params[0] to loginWithWeixin. onPostExecute dismisses
 * the dialog, then either toasts a network error on a null response or sends a Message whose what
 * is always 102, 103 or 104.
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
 * 查询联合登陆绑定关系
 *
 */
public final class UnionAccountQueryTask extends AsyncTask<String, Void, ApiResponse> {
	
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
    public UnionAccountQueryTask(FragmentManager fragmentManager, Handler handler) {
        // Without a FragmentManager, no dialog is created and later dialog calls are skipped.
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
        return queryUser(params);
    }

    /**
	 * 联合登陆账户查询
	 * 
	 * @param params
	 *            账户查询条件
	 * @return 请求结果，出错时为null
	 */
    private static ApiResponse queryUser(
            String... params) {
    	ApiResponse apiResponse = null;
		try {
			// Only the first parameter is used; any extra parameters are ignored.
			apiResponse = SNApplication.getConfig().loginWithWeixin(params[0]);
		} catch (JSONException e) {
			// The exception text is read but not kept, so a JSONException simply ends with a null
			// result and the network error toast.
			e.getMessage();
		}
		return apiResponse;
    }

    @Override
    protected final void onPostExecute(ApiResponse result) {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
        if (result != null) {
        	Message message = new Message();
        	switch(result.getResult()){
        	// Codes 0 and 102 both become what 102. Unlike the other branches, obj holds the whole
        	// ApiResponse rather than just its message string.
        	case 0:
        	case 102:
        		message.what = 102;
        		message.obj = result;
        		break;
        	case 103:
        		message.what = 103;
        		message.obj = result.getMessage();
        		break;
        	case 104:
        		message.what = 104;
        		message.obj = result.getMessage();
        		break;
        	// Any unlisted code is reported like 103; for example, result 500 sends what 103 with
        	// the server message.
        	default:
        		message.what = 103;
        		message.obj = result.getMessage();
        		break;
        	}
        	handler.sendMessage(message);
        } else {
        	ToastUtil.showToastRes(R.string.networkerror);
        }
    }
}
