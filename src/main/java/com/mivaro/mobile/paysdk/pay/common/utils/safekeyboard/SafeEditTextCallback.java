/*
 * Marker interface with no methods, held in PaySafeEditText.callback.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

public interface SafeEditTextCallback
{
}
