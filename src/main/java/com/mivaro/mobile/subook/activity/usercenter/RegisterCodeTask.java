/*
 * Checks a phone number and SMS code with the server and, on errcode 1002, opens the second
 * registration step with the phone number attached. Unlike PhoneCheckTask, it keeps its own
 * loading dialog in a field, showing it in onPreExecute and dismissing it before any result
 * handling.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterCodeTask extends AsyncTask {
    LoadingDialog dialog;
    String phoneNumber;
    String verifyCode;
    final RegisterActivityStepOne activity;

    RegisterCodeTask(RegisterActivityStepOne activity){
        phoneNumber = "";
        verifyCode = "";
        this.activity = activity;
    }

    // Package-level entry point to the private constructor.
    RegisterCodeTask(RegisterActivityStepOne activity, byte unused){
        this(activity);
    }

    protected final Object doInBackground(Object params[])
    {
        // Expects at least two strings, the phone number first and the code second; fewer throws
        // an ArrayIndexOutOfBoundsException.
        String inputs[] = (String[])params;
        // Stored in a field because onPostExecute needs the number for the next screen's extra.
        phoneNumber = inputs[0];
        verifyCode = inputs[1];
        return SNApplication.getConfig().validateSmsCode(phoneNumber, verifyCode);
    }

    protected final void onPostExecute(Object obj)
    {
        String responseText;
        super.onPostExecute(responseText = (String)obj);
        dialog.dismissAllowingStateLoss();
        if(TextUtils.isEmpty(responseText))
        {
            ToastUtil.showToastRes(R.string.networkerror);
            return;
        }
        try
        {
            JSONObject json = new JSONObject(responseText);
            // A response without errcode returns with no toast and leaves the user on this screen.
            if(!json.has("errcode"))
                return;
            if("1002".equals(json.getString("errcode")))
            {
                Intent intent = new Intent(activity, RegisterActivityStepTwo.class);
                intent.putExtra("phoneNumber", phoneNumber);
                // The result comes back to the activity with request code 0.
                activity.startActivityForResult(intent, 0);
            } else if(json.has("message"))
            {
                String message = json.getString("message");
                ToastUtil.showToastText(message);
            } else
            {
                ToastUtil.showToastText("验证码失败");
            }
        }
        catch(JSONException jsonexception)
        {
            // A response that is not valid JSON gets its own fixed toast, separate from the
            // missing-message fallback.
            jsonexception.printStackTrace();
            ToastUtil.showToastText("验证码校验失败");
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        Bundle bundle = new Bundle();
        LoadingDialog.setCancelableArg(bundle, false);
        dialog = LoadingDialog.newInstance(bundle);
        dialog.show(activity.getSupportFragmentManager(), "LoadingDialog");
    }
}
