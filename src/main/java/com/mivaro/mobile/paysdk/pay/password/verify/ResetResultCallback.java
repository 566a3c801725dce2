package com.mivaro.mobile.paysdk.pay.password.verify;

/**
 * Outcome of the open-small-amount-password request.
 */
interface ResetResultCallback {

    void onSuccess();

    void onFailure(String msg);
}
