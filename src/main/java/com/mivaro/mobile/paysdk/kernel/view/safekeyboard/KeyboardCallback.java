/*
 * Empty callback type with no members, held as a field by PaySafeEditText.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

public interface KeyboardCallback {
}
