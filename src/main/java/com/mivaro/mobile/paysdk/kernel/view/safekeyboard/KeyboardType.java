/*
 * Holds the integer codes for the numeric (1) and alphanumeric (2) keyboard types.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

/**
 * 键盘类型
 *
 */
final class KeyboardType  {

    /**
     * 数字键盘
     */
    public final static  int TYPE_NUMERIC = 1;
    /**
     * 字母数字盘
     */
    public final static  int TYPE_ALPHA = 2;
    
    private static final int[] typeValues = { TYPE_NUMERIC, TYPE_ALPHA };

}
