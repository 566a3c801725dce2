package com.mivaro.mobile.subook.core;

/**
 * One laid-out character: the character, its packed position in the book (see PositionCodec), the
 * number of encoded bytes it takes there, and its box on the page. Hidden characters are kept for
 * position bookkeeping but are neither drawn nor copied.
 */
public final class CharPosition {
    public char character;
    public long position;
    public int byteCount;
    public float left;
    public float right;
    public float top;
    public float bottom;
    public boolean hidden;

    public CharPosition(char character, long position, int byteCount, float left, float right, float top, float bottom) {
        this.character = character;
        this.position = position;
        this.byteCount = byteCount;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
