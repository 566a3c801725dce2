package com.mivaro.mobile.subook.model2;

import com.mivaro.mobile.subook.login.error.LoginErrorCode;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 登录失败结果: the passport's answer to a failed login.
 */
public final class LoginResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 错误码, see LoginErrorCode */
    private String errorCode;
    /** 风险快照ID, for the risk pages */
    private String snapshotId;
    /** 是否需要验证码 */
    private boolean needVerifyCode;

    public LoginResult(JSONObject json) {
        this.errorCode = json.optString("errorCode");
        this.snapshotId = json.optString("snapshotId");
        this.needVerifyCode = json.optBoolean("needVerifyCode");
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    public boolean isNeedVerifyCode() {
        return needVerifyCode;
    }

    /**
     * The string resource id of the message for the error code.
     */
    public int getErrorMessage() {
        return LoginErrorCode.getMessageResId(errorCode);
    }
}
