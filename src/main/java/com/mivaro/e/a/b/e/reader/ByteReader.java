/*
 * Reads little-endian values from a wrapped InputStream, low byte first, so bytes 0x34 0x12 read
 * as 0x1234. The fixed-size reads throw EOFException when the stream ends partway through a value.
 * readBytes and skipBytes instead return how many bytes they handled, which can be fewer than
 * asked.
 */
package com.mivaro.e.a.b.e.reader;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 自定义字节读取器（小端序）
 */
public final class ByteReader {
    private InputStream input;

    public ByteReader(InputStream input) {
        this.input = input;
    }

    public final byte readByte() throws IOException {
        int ch = input.read();
        if (ch < 0)
            throw new EOFException();
        return (byte) ch;
    }

    public final int skipBytes(int n) throws IOException {
        int total = 0;
        // Calls skip repeatedly until n bytes are skipped or skip returns zero or less, so near
        // the end of the stream the total returned can be below n.
        for (int cur = 0; total < n && (cur = (int) input.skip(n - total)) > 0; total += cur) ;
        return total;
    }

    public final int readBytes(byte[] data) throws IOException {
        // A single read may fill only part of data; the result is the count read, or -1 at end of
        // stream.
        return input.read(data, 0, data.length);
    }

    public final int readUnsignedByte() throws IOException {
        int ch = input.read();
        if (ch < 0)
            throw new EOFException();
        return ch;
    }

    public final int readUnsignedShort() throws IOException {
        int ch1 = input.read();
        int ch2 = input.read();
        // OR-ing the results is negative if either read returned -1, since -1 has the sign bit
        // set.
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (ch1 << 0) + (ch2 << 8);
    }

    public final char readChar() throws IOException {
        int ch1 = input.read();
        int ch2 = input.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (char) ((ch1 << 0) + (ch2 << 8));
    }

    public final int readInt() throws IOException {
        int ch1 = input.read();
        int ch2 = input.read();
        int ch3 = input.read();
        int ch4 = input.read();
        if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new EOFException();
        // The fourth byte lands in the sign bit, so bytes 01 00 00 80 give 0x80000001, a negative
        // int.
        return (ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24);
    }

    public final void close() throws IOException {
        input.close();
    }
}
