/*
 * Holds two fixed integer ids; as compile-time constants, their values are copied into calling
 * classes when those are compiled.
 */
package com.mivaro.mobile.components;

final public class LayoutIds {

    public final static int layoutArea = 0x7f0b0037;
    public final static int layoutAddress = 0x7f0b0041;
}
