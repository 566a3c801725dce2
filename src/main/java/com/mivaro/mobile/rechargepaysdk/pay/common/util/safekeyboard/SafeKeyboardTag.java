/*
 * Empty interface; TransferPaySafeEditText keeps a field of this type.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

public interface SafeKeyboardTag {

}
