package com.mivaro.mobile.rechargepaysdk.pay.common.util;

/**
 * 结果回调
 */
public interface ResultCallback {

    /**
     * 确定处理
     */
    void onConfirm();
}
