/*
 * Holds two fixed style ids; both dialogs pass dialogStyle to setStyle.
 */
package com.mivaro.mobile.components;

final public class StyleIds {

    public final static int dialogTitleStyle = 0x7f09001e;
    public final static int dialogStyle = 0x7f09001f;
}
