/*
 * Wraps an int that Block.writeValue emits as a single byte, keeping only the low eight bits.
 */
package com.mivaro.e.a.b.e.reader;

/**
 * 数字单元
 */
public final class IntHolder {
    private int value;

    public IntHolder(int v) {
        value = -1;
        value = v;
    }

    public final int getValue() {
        return value;
    }
}
