/*
 * Holds one process-wide debug flag, which reads false until setEnabled is called.
 */
package com.mivaro.mobile.paysdk.kernel.util;

public final class DebugSwitch {

    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        DebugSwitch.enabled = enabled;
    }

    public static boolean getEnabled() {
        return enabled;
    }
}
