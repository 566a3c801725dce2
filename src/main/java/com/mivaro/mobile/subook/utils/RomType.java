package com.mivaro.mobile.subook.utils;

/**
 * ROM kinds told apart by RomDetector.getRomType().
 */
public final class RomType {
    public static final int OTHER = 0;
    public static final int EMUI = 1;
    public static final int MIUI = 2;
    public static final int FLYME = 3;

    private RomType() {
    }
}
