/*
 * Error listener base that captures EnvConfig's phonepadUrl as baseUrl at construction, so later
 * config changes don't reach it.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import com.mivaro.mobile.paysdk.kernel.config.EnvConfig;
import com.mivaro.mobile.paysdk.kernel.network.http.BaseErrorListener;

public final class SessionRequest extends BaseErrorListener {
    String baseUrl;

    public SessionRequest() {
        super();
        baseUrl = EnvConfig.getInstance().phonepadUrl;
    }

}
