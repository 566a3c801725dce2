/*
 * Holds four constant int arrays, each paired with named index constants for its positions.
 * indicatorAttrs has fourteen values, covered by indexZero through indexThirteen. tabAttrs and
 * buttonAttrs share the B-suffixed names, and inputAttrs has four values indexed by the C-suffixed
 * names.
 */
package com.mivaro.mobile.paysdk.pay;

/** 
 * @Description:  该类别EPA内部使用
 */

public final class PayAttrIds {
    /**
     * The values are not interpreted anywhere in this class. Each index constant is a plain int
     * equal to its position, so indexFive selects the sixth value.
     */
    public static final int[] indicatorAttrs = { 2130771970, 2130771971, 2130771972, 2130771973,
            2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
            2130771981, 2130771982, 2130771983 };
    public static final int indexZero = 0;
    public static final int indexOne = 1;
    public static final int indexTwo = 2;
    public static final int indexThree = 3;
    public static final int indexFour = 4;
    public static final int indexFive = 5;
    public static final int indexSix = 6;
    public static final int indexSeven = 7;
    public static final int indexEight = 8;
    public static final int indexNine = 9;
    public static final int indexTen = 10;
    public static final int indexEleven = 11;
    public static final int indexTwelve = 12;
    public static final int indexThirteen = 13;

    /**
     * tabAttrs has four values, but only positions 2 and 3 get names here (indexTwoB,
     * indexThreeB).
     */
    public static final int[] tabAttrs = { 2130771992, 2130771993, 2130771994, 2130771995 };
    public static final int indexTwoB = 2;
    public static final int indexThreeB = 3;

    public static final int[] buttonAttrs = { 2130772005, 2130772006, 2130772007, 2130772008,
            2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015,
            2130772016, 2130772017 };
    /**
     * buttonAttrs has thirteen values. Positions 0, 1 and 4 to 12 are named below; positions 2 and
     * 3 are reached through indexTwoB and indexThreeB, declared with tabAttrs.
     */
    public static final int indexZeroB = 0;
    public static final int indexOneB = 1;
    public static final int indexFourB = 4;
    public static final int indexFiveB = 5;
    public static final int indexSixB = 6;
    public static final int indexSevenB = 7;
    public static final int indexEightB = 8;
    public static final int indexNineB = 9;
    public static final int indexTenB = 10;
    public static final int indexElevenB = 11;
    public static final int indexTwelveB = 12;

    public static final int[] inputAttrs = { 2130772018, 2130772019, 2130772020, 2130772021 };
    public static final int indexZeroC = 0;
    public static final int indexOneC = 1;
    public static final int indexTwoC = 2;
    public static final int indexThreeC = 3;

}
