/*
 * Lookup table indexed by an AuthStatus constant minus one, mapping the five listed statuses to
 * case numbers 1 to 5; unlisted slots stay 0.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import com.mivaro.mobile.epa.advancedauth.ui.AuthStatus;

final class NewAuthOrdinalMap {
    /**
     * Sized by the number of AuthStatus values; each assignment below sits in its own try, so a
     * NoSuchFieldError for one constant leaves the others filled.
     */
    static final int[] ordinalMap = new int[AuthStatus.values().length];

    static {
        try {
            ordinalMap[AuthStatus.SUCCESS - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[AuthStatus.CANCEL - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[AuthStatus.TIMEOUT - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[AuthStatus.FAILURE - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[AuthStatus.FAILED - 1] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
