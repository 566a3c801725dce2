/*
 * Holds two fixed integer drawable resource ids as compile-time constants.
 */
package com.mivaro.mobile.faceid;

public final class DrawableIds {
    public static final int firstId = 2130968595;
    public static final int secondId = 2130968596;
}
