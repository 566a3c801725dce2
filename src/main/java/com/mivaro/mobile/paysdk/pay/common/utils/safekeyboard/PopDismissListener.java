/*
 * Callback for a dismiss request; KeyboardPopWindow registers PopHideOnPopDismiss as the
 * keyboard's back listener.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

public interface PopDismissListener
{

    public abstract void onPopDismiss();
}
