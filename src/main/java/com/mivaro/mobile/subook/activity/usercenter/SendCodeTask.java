/*
 * Requests an SMS verification code for a phone number and, on errcode 1001, starts the 60-second
 * resend countdown. It has no dialog of its own. Instead it dismisses activity.loadingDialog,
 * which PhoneCheckTask opens before chaining into this task, so that field must be set before this
 * task finishes.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class SendCodeTask extends AsyncTask {
    final RegisterActivityStepOne activity;

    SendCodeTask(RegisterActivityStepOne activity){
        this.activity = activity;
    }

    // Package-level entry point to the private constructor.
    SendCodeTask(RegisterActivityStepOne activity, byte unused){
        this(activity);
    }

    protected final Object doInBackground(Object params[])
    {
        // Only the first string parameter is used, as the phone number.
        String phone = ((String[])params)[0];
        return SNApplication.getConfig().getSmsCode(phone);
    }

    protected final void onPostExecute(Object obj)
    {
        String responseText;
        super.onPostExecute(responseText = (String)obj);
        // The dialog is dismissed before the response is checked, so every outcome, including an
        // empty response, closes it.
        activity.loadingDialog.dismissAllowingStateLoss();
        if(TextUtils.isEmpty(responseText))
        {
            ToastUtil.showToastRes(R.string.networkerror);
            return;
        }
        try
        {
            JSONObject json = new JSONObject(responseText);
            // A response without errcode shows no toast and starts no countdown.
            if (json.has("errcode")) {
                String code = json.getString("errcode");
                if("1001".equals(code))
                {
                    activity.pendingTask = new VerifyCodeCountDownTimer(activity);
                    activity.pendingTask.start();
                    ToastUtil.showToastRes(R.string.verify_has_send_to_you_please_check);
                } else if(json.has("message"))
                {
                    // Any other errcode shows the server's message when present, and otherwise a
                    // retry toast.
                    String errorMessage = json.getString("message");
                    ToastUtil.showToastText(errorMessage);
                } else
                {
                    ToastUtil.showToastRes(R.string.response_failed_please_try_again);
                }
            }
        }
        catch(JSONException jsonexception)
        {
        	ToastUtil.showToastRes(R.string.response_failed_please_try_again);
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
