/*
 * View identifier constants; because they are static final ints, they are inlined into any code
 * that references them.
 */
package com.mivaro.fpinterface;

public final class R$id {
    public static final int none = 0x7f0b0008;
    public static final int normal = 0x7f0b0005;
    public static final int top = 0x7f0b0025;
    public static final int bottom = 0x7f0b001c;
    public static final int icon = 0x7f0b0027;
    public static final int title = 0x7f0b0031;
    public static final int image = 0x7f0b023e;
    public static final int time = 0x7f0b0383;
}
