/*
 * Shared base for the advanced-auth screens. In onCreate it picks up the request host from
 * AdvancedAuthManager.INSTANCE.listener, finishes at once when none is set, and otherwise
 * registers a receiver for the finish broadcast. Subclasses send requests and report status only
 * through it, so without a host both calls fall back to finishing or doing nothing.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.volley.Request;

public class AdvancedAuthBaseActivity extends Activity {

    /**
     * 实名控制器，通过AdvancedAuthManager.INSTANCE.listener初始化
     */
    protected RequestHost authManager;
    /**
     * 最终的返回状态码
     */
    protected int resultCode = -1;

    /**
     * 上报状态码
     *
     * @param statusCode
     */
    final protected void reportStatus(int statusCode) {
        if (authManager != null) {
            authManager.setErrorCode(statusCode);
        }
    }

    /**
     * 添加网络请求
     *
     * @param request
     */
    final protected void addRequest(Request<?> request) {
        // Without a host the request is dropped and the activity finishes instead.
        if (authManager == null) {
            finish();
        } else {
            authManager.getRequestQueue().add(request);
        }
    }

    /**
     * 关闭Activity的广播接收器
     */
    protected BroadcastReceiver finishReceiver;

    final public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * onCreate方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authManager = AdvancedAuthManager.INSTANCE.listener;
        if (authManager == null) {
            finish();
        } else {
            finishReceiver = new FinishActivityReceiver(this);
            registerReceiver(finishReceiver, new IntentFilter("com.mivaro.mobile.epa.advancedauth.ui.Activity.finish"));
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            try {
                // Unregistering can throw if the receiver was never registered or was already
                // removed; the error is ignored so destruction continues.
                unregisterReceiver(finishReceiver);
            } catch (Exception ignore) {

            }
        }
    }

}
