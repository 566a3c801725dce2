/*
 * Holds one drawable resource identifier as a compile-time constant.
 */
package com.mivaro.fpinterface;

public final class R$drawable {
    @SuppressWarnings("all")
    public static final int p_0011 = 0x7f020179;
}
