/*
 * Describes one entry of the account list that CashierPrepareBean builds from
 * eppAccountUserInfoList: activation and first-login flags, nickname, verification and frozen
 * flags, user name, account number and member ID. Only the JSON constructor exists, so every
 * instance is filled by json2Bean through the ModelBean constructor. Keys missing from the entry
 * leave booleans false and strings null.
 */
package com.mivaro.mobile.paysdk.model.cashierprepare;

import com.mivaro.mobile.paysdk.util.JsonUtil;
import com.mivaro.mobile.paysdk.model.ModelBean;

import java.io.Serializable;

import org.json.JSONObject;

public class EppAccountInfo extends ModelBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 是否激活 */
    private boolean isActivate;
    /** 是否首次登录 */
    private boolean isFirstLogin;
    private String nickName;
    /** 是否实名认证 */
    private String authFlag;
    /** 是否冻结 */
    private String isFrozen;
    /** 用户名 */
    private String userName;
    /**
     * Copied as a string from accountNo, with no formatting or masking applied here.
     */
    private String accountNo;
    /** 会员ID */
    private String memberId;

    public EppAccountInfo(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAuthFlag() {
        return authFlag;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isActivate() {
        return isActivate;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    /**
     * Despite the boolean-style name, this returns the raw string from the isFrozen key, or null
     * when that key was absent.
     */
    public String isFrozen() {
        return isFrozen;
    }

    @Override
    protected void json2Bean(JSONObject jo) {
        // Each key is optional and is read independently of the others, so their order can change
        // freely.
        if (jo.has("isActivate")) {
            setActivate(JsonUtil.getBoolean(jo, "isActivate"));
        }
        if (jo.has("isFirstLogin")) {
            setFirstLogin(JsonUtil.getBoolean(jo, "isFirstLogin"));
        }
        if (jo.has("nickName")) {
            setNickName(JsonUtil.getString(jo, "nickName"));
        }
        if (jo.has("authFlag")) {
            setAuthFlag(JsonUtil.getString(jo, "authFlag"));
        }
        if (jo.has("isFrozen")) {
            setFrozen(JsonUtil.getString(jo, "isFrozen"));
        }
        if (jo.has("userName")) {
            setUserName(JsonUtil.getString(jo, "userName"));
        }
        if (jo.has("accountNo")) {
            setAccountNo(JsonUtil.getString(jo, "accountNo"));
        }
        if (jo.has("memberId")) {
            setMemberId(JsonUtil.getString(jo, "memberId"));
        }
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setActivate(boolean isActivate) {
        this.isActivate = isActivate;
    }

    public void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }

    public void setFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public void setFrozen(String isFrozen) {
        this.isFrozen = isFrozen;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
