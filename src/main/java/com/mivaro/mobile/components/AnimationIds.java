/*
 * Holds four fixed integer ids; SelectAddressDialog passes the slide pair to its ViewSwitcher.
 */
package com.mivaro.mobile.components;

final public class AnimationIds {

    public final static int animFadeIn = 0x7f040008;
    public final static int animSlideOut = 0x7f040009;
    public final static int animSlideIn = 0x7f04000a;
    public final static int animFadeOut = 0x7f04000b;
}
