/*
 * Writes a record: opcode byte 171, a two-byte type, then children and value through
 * Block.writeValue and an optional two-byte zero trailer. Each GroupBlock in subBlocks follows, in
 * list order. This is the same 171-plus-type header that the readers in this package look for.
 */
package com.mivaro.e.a.b.e.reader;

import com.mivaro.e.a.c.exception.FileOperationException;
import java.util.List;

/**
 * 记录区块
 */
public final class RecordBlock extends Block {
    private List<GroupBlock> subBlocks;
    private int opcode;

    public RecordBlock(int type, Object value) {
        super(type, value);
        // The opcode is fixed at 171 for every instance; only type varies.
        opcode = 171;
    }

    @Override
    final public void write(CountingOutputStream out)
            throws FileOperationException {
        out.writeByte(opcode);
        out.writeShort(type);
        for (Object o : children)
            Block.writeValue(o, out);
        if (value != null)
            Block.writeValue(value, out);
        if (hasTrailer)
            out.writeShort(0);
        // A null or empty subBlocks list writes nothing after the trailer.
        if (subBlocks != null && subBlocks.size() > 0)
            for (GroupBlock c : subBlocks)
                c.write(out);
    }
}
