package com.mivaro.fpinterface;

import android.content.Context;

/**
 * Stand-in for the device-fingerprint SDK's implementation class (com.mivaro.fpinterface.DeviceFp),
 * which is not in the tree and no registry serves. The start screen creates it and calls init; here
 * init succeeds at once, no fingerprint service answers token requests (getToken reports a failure)
 * and collect gathers nothing.
 */
public class DeviceFp implements DeviceFpInter {

    /** The SDK's server environments, in the order of ReaderSettings.envIndex (sit, prd, pre). */
    public enum ENV {
        SIT, PRD, PRE
    }

    @Override
    public void init(final Context context, FpInitCallback callback, String appKey, ENV env, String channel) {
        callback.onSuccess(this);
    }

    @Override
    public void getToken(FpTokenCallback callback) {
        callback.onFail("no fingerprint service");
    }

    @Override
    public String collect(String sessionId, int mode) {
        return "";
    }
}
