/*
 * Groups fixed integer id arrays with small integer constants named for state, alignment, size and
 * mode. The arrays hold 2, 5, 3 and 13 entries, and the scalars are plain values used by name.
 */
package com.mivaro.mobile.components;

final public class StyleableIds {

    public final static int[] attrsPair = new int[] {
        0x7f010016, 0x7f010017
    };
    public final static int[] attrsList = new int[] {
        0x010100c4, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040
    };
    public final static int[] attrsThree = new int[] {
        0x7f01004f, 0x7f010050, 0x7f010051
    };
    public final static int[] attrsLarge = new int[] {
        0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f,
        0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064
    };

    /**
     * These names are not distinct codes: stateActive and stateFocused are both 1, so a comparison
     * against one also matches the other.
     */
    public final static int stateNone = 0;
    public final static int stateActive = 1;
    public final static int stateFocused = 1;
    public final static int stateSelected = 2;

    /**
     * alignNone and alignStart share the value 0 and cannot be told apart.
     */
    public final static int alignNone = 0;
    public final static int alignStart = 0;

    public final static int sizeEleven = 11;

    public final static int sizeSix = 6;
    public final static int sizeEight = 8;
    public final static int sizeSeven = 7;
    public final static int sizeNine = 9;
    public final static int sizeTwelve = 12;

    public final static int modeSingle = 1;
    public final static int modeDouble = 2;

    public final static int sizeFive = 5;
    public final static int sizeThree = 3;

    public final static int sizeTen = 10;
    public final static int sizeFour = 4;
}
