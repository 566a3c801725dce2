/*
 * A type-0 block with no opcode or type header of its own. It writes its children, then its value
 * if non-null, then an optional two-byte zero trailer.
 */
package com.mivaro.e.a.b.e.reader;

import com.mivaro.e.a.c.exception.FileOperationException;

/**
 * 组区块
 */
public final class GroupBlock extends Block {
    @Override
    final public void write(CountingOutputStream out)
            throws FileOperationException {
        for (Object o : children)
            Block.writeValue(o, out);
        if (value != null)
            Block.writeValue(value, out);
        if (this.hasTrailer)
            out.writeShort(0);
    }

    /**
     * The class is final, so this protected constructor can only be reached from this package.
     */
    protected GroupBlock() {
        super(0, null);
    }
}
