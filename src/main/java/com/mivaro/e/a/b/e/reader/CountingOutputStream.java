/*
 * Wraps an OutputStream, writes little-endian shorts, ints and UTF-16 chars to it, and keeps a
 * running total of bytes written in count. Each IOException from the wrapped stream is rethrown as
 * FileOperationException with code zero. count grows only after a write call returns without
 * error, so a failed write adds nothing. close flushes before closing the wrapped stream.
 */
package com.mivaro.e.a.b.e.reader;

import com.mivaro.e.a.c.exception.FileOperationException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 计数输出Byte流
 */
public final class CountingOutputStream extends OutputStream {
    /**
     * Running byte total; addCount caps it at Integer.MAX_VALUE instead of letting it wrap
     * negative.
     */
    protected int count;
    private OutputStream out;
    private byte[] buffer;

    public CountingOutputStream(OutputStream out) {
        buffer = new byte[8];
        this.out = out;
    }

    private void addCount(int moreCount) {
        int newCount = this.count + moreCount;
        // An int sum past the maximum wraps negative, so the count is clamped. For example,
        // 2147483646 + 4 wraps and is stored as 2147483647.
        this.count = newCount < 0 ? 2147483647 : newCount;
    }

    public final void writeByte(int v) throws FileOperationException {
        try {
            out.write(v);
        } catch (IOException e) {
            // Of the typed writers, only writeByte prints the stack trace before converting the
            // exception.
            e.printStackTrace();
            throw new FileOperationException((byte) 0);
        }
        addCount(1);
    }

    /**
     * Each char is written as two bytes, low byte first, so 'A' (0x0041) writes 41 00. The count
     * rises by len * 2 only once the whole string is written, so a failure partway through counts
     * none of it.
     */
    public final void writeChars(String s) throws FileOperationException {
        int len = s.length();
        for (int i = 0; i < len; i++) {
            int v = s.charAt(i);
            byte[] bt = new byte[2];
            bt[0] = ((byte) (v >>> 0));
            bt[1] = ((byte) (v >>> 8));
            try {
                // The mask turns the signed byte back into 0..255 for write(int), which writes the
                // low eight bits.
                out.write(bt[0] & 0xFF);
                out.write(bt[1] & 0xFF);
            } catch (IOException e) {
                throw new FileOperationException((byte) 0);
            }
        }
        addCount(len * 2);
    }

    /**
     * Only the low 16 bits of v are written, so 0x12345 writes 45 23.
     */
    public final void writeShort(int v) throws FileOperationException {
        byte[] bt = new byte[2];
        bt[0] = ((byte) (v >>> 0));
        bt[1] = ((byte) (v >>> 8));
        try {
            out.write(bt[0] & 0xFF);
            out.write(bt[1] & 0xFF);
        } catch (IOException e) {
            throw new FileOperationException((byte) 0);
        }
        addCount(2);
    }

    /**
     * Least significant byte first, so 0x01020304 writes 04 03 02 01.
     */
    public final void writeInt(int v) throws FileOperationException {
        byte[] bt = new byte[4];
        bt[0] = ((byte) (v >>> 0));
        bt[1] = ((byte) (v >>> 8));
        bt[2] = ((byte) (v >>> 16));
        bt[3] = ((byte) (v >>> 24));
        try {
            out.write(bt[0] & 0xFF);
            out.write(bt[1] & 0xFF);
            out.write(bt[2] & 0xFF);
            out.write(bt[3] & 0xFF);
        } catch (IOException e) {
            throw new FileOperationException((byte) 0);
        }
        addCount(4);
    }

    @Override
    public final void close() throws FileOperationException {
        try {
            // Flushing first pushes any bytes buffered by the wrapped stream out before it is
            // closed.
            out.flush();
            out.close();
        } catch (IOException e) {
            throw new FileOperationException((byte) 0);
        }
    }

    @Override
    public final void flush() throws FileOperationException {
        try {
            out.flush();
        } catch (IOException e) {
            throw new FileOperationException((byte) 0);
        }
    }

    @Override
    public final synchronized void write(int b) throws FileOperationException {
        try {
            out.write(b);
        } catch (IOException e) {
            throw new FileOperationException((byte) 0);
        }
        addCount(1);
    }

    @Override
    public final synchronized void write(byte[] b, int off, int len)
            throws FileOperationException {
        try {
            out.write(b, off, len);
            // Counted only after the write succeeds; len is trusted as the byte count.
            addCount(len);
        } catch (IOException e) {
            throw new FileOperationException((byte) 0);
        }
    }
}
