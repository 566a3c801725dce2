/*
 * Bridge call names that the prompt handlers match by name().
 */
package com.mivaro.statistics.beans;

/**
 * JS与java分享方法枚举
 */
public enum JsBridgeMethod {
    onPushPageData,
    onPushResData,
    onPushAjaxData,
    onSaveResult,
    onCollectJsError,
    logDebug
}
