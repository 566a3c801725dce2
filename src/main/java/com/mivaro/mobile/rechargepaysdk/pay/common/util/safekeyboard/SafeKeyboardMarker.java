package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

/**
 * 空的标记接口。
 */
public interface SafeKeyboardMarker {

}
