/*
 * Runs the first registration step for a phone number. It shows a non-cancelable loading dialog,
 * asks the server whether the account exists, and then either reports the outcome or chains into
 * SendCodeTask. The dialog is stored on the activity rather than on the task, so SendCodeTask can
 * dismiss it when the chained request ends.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneCheckTask extends AsyncTask {
    String phone;
    final RegisterActivityStepOne activity;

    PhoneCheckTask(RegisterActivityStepOne activity){
        phone = "";
        this.activity = activity;
    }

    // Package-level entry point to the private constructor.
    PhoneCheckTask(RegisterActivityStepOne activity, byte unused){
        this(activity);
    }

    protected final Object doInBackground(Object params[])
    {
        // The first string parameter is kept so onPostExecute can pass the same number on to
        // SendCodeTask.
        phone = ((String[])params)[0];
        return SNApplication.getConfig().checkAccountExists(phone);
    }

    protected final void onPostExecute(Object obj)
    {
        String responseText;
        super.onPostExecute(responseText = (String)obj);
        // An empty or null response is reported as a network error.
        if(TextUtils.isEmpty(responseText))
        {
        	activity.loadingDialog.dismissAllowingStateLoss();
            ToastUtil.showToastRes(R.string.networkerror);
            return;
        }
        try
        {
            JSONObject json = new JSONObject(responseText);
            if (json.has("errcode")) {
                String code = json.getString("errcode");
                // The other branches dismiss the dialog here, but the 1001 branch leaves it open
                // for SendCodeTask to close.
                if("10001".equals(code))
                {
                	activity.loadingDialog.dismissAllowingStateLoss();
                	ToastUtil.showToastText("手机号码已经注册!");
                } else if("1001".equals(code))
                {
                	SendCodeTask task= new SendCodeTask(activity,(byte)0);
                	task.execute(new String[] {
                				phone
                			});
                } else
                {
                	activity.loadingDialog.dismissAllowingStateLoss();
                    ToastUtil.showToastRes(R.string.response_failed_please_try_again);
                }
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            activity.loadingDialog.dismissAllowingStateLoss();
            ToastUtil.showToastRes(R.string.response_failed_please_try_again);
        }
    }

    protected final void onPreExecute()
    {
        Bundle bundle = new Bundle();
        LoadingDialog.setCancelableArg(bundle, false);
        // Must be set before any result arrives, because onPostExecute here and in SendCodeTask
        // dismisses activity.loadingDialog.
        activity.loadingDialog = LoadingDialog.newInstance(bundle);
        activity.loadingDialog.show(activity.getSupportFragmentManager(), "LoadingDialog");
        super.onPreExecute();
    }
}
