/*
 * Base for writers that collect blocks in entries before writing them.
 */
package com.mivaro.e.a.b.model;

import com.mivaro.e.a.b.e.reader.Block;
import java.util.ArrayList;

public abstract class WriterBase {
	protected ArrayList<Block> entries;
}
