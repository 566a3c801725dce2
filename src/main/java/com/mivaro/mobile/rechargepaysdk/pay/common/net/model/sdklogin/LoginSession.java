/*
 * Record of one login session, filled in a single constructor call. Only the account name has a
 * getter; the expiry time, session id and ticket are stored but not exposed.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sdklogin;

public final class LoginSession {
    private long expireTime;

    private String accountName;

    private String sessionId;

    private String ticket;

    public LoginSession(long expireTime, String loginName,
                        String sessionId, String ticket) {
        super();
        this.expireTime = expireTime;
        // The loginName parameter is stored as accountName.
        this.accountName = loginName;
        this.sessionId = sessionId;
        this.ticket = ticket;
    }

    /**
     * @return the accountName
     */
    public final String getAccountName() {
        return accountName;
    }
}
