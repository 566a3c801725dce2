/*
 * Callback with a single method that receives a boolean enabled flag.
 */
package com.mivaro.mobile.subook.utils.dialog;

public interface ConfirmListener {

    void onToggle(boolean enabled);

}
