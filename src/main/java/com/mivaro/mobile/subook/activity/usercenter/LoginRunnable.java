/*
 * Runs a password login off the UI thread with the user name, password, slide token and
 * fingerprint token held in the activity's loginRequest, then posts the response to the activity
 * handler as message 105.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import java.io.IOException;

import org.json.JSONException;

final class LoginRunnable implements Runnable {
    final LoginActivity activity;

    LoginRunnable(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void run() {
        // Stays null if the call throws, so the handler receives a null obj and has to treat it as
        // a failure.
        ApiResponse response = null;
        try {
            SNApplication sNApplication = this.activity.app;
            response = SNApplication.getConfig().loginWithPassword(this.activity.loginRequest.getUserName(), this.activity.loginRequest.getPassword(), this.activity.loginRequest.getSlideVerifyToken(), this.activity.loginRequest.getFingerprintToken());
        } catch (JSONException e2) {
            e2.getMessage();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        Message message = new Message();
        message.what = 105;
        message.obj = response;
        this.activity.handler.sendMessage(message);
    }
}
