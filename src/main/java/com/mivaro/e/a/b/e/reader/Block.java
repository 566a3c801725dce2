/*
 * Serializes a tree of values to a CountingOutputStream. Each block holds a type, an optional
 * value and a list of child objects. Subclasses implement write, and both subclasses here emit
 * their children and value through writeValue, which picks a little-endian encoding from each
 * object's runtime class.
 */
package com.mivaro.e.a.b.e.reader;

import com.mivaro.e.a.c.exception.FileOperationException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 区块--抽象类型
 */
public abstract class Block {
    public int type;
    public ArrayList<Object> children;
    /**
     * When true, both subclasses here append a two-byte zero after the children and value.
     */
    public boolean hasTrailer;
    public int offset;
    public Object value;

    public Block(int type, Object value) {
        this.offset = -1;
        this.type = -1;
        this.children = new ArrayList<Object>();
        this.value = null;
        // The -1 and null defaults set above are replaced here by the constructor arguments.
        this.type = type;
        this.value = value;
        this.hasTrailer = false;
    }

    /**
     * Integers take four bytes, IntHolder one, Short two, Strings two per char, int arrays four
     * per element and byte arrays are copied raw. Any other type, null included, matches no branch
     * and writes nothing.
     */
    public static void writeValue(Object obj, CountingOutputStream counter)
            throws FileOperationException {
        if (obj instanceof Integer)
            counter.writeInt(((Integer) obj).intValue());
        else if (obj instanceof IntHolder)
            counter.writeByte(((IntHolder) obj).getValue());
        else if (obj instanceof Short)
            counter.writeShort(((Short) obj).intValue());
        else if (obj instanceof String) {
            // Leading and trailing whitespace is trimmed before encoding, so " ab " writes four
            // bytes, not eight.
            counter.writeChars(((String) obj).trim());
        } else if (obj instanceof int[]) {
            int[] ix = (int[]) obj;
            for (int i = 0; i < ix.length; i++)
                counter.writeInt(ix[i]);
        } else if (obj instanceof byte[])
            try {
                counter.write((byte[]) obj, 0, ((byte[]) obj).length);
            } catch (IOException ioe) {
                throw new FileOperationException((byte) 0);
            }
    }

    public abstract void write(CountingOutputStream out)
            throws FileOperationException;

    /**
     * Adds all elements only when the list holds at least two. An empty or one-element list leaves
     * children untouched and returns null, so the result must be checked before chaining.
     */
    public final Block appendAll(List<Object> list) {
        boolean success = list.size() >= 2;
        if (success)
            for (Object item : list)
                children.add(item);
        if (!success)
            return null;
        return this;
    }
}
