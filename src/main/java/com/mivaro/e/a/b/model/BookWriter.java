/*
 * Turns a DrmInfo into blocks in the inherited entries list, then writes them to a counting stream
 * in list order.
 */
package com.mivaro.e.a.b.model;

import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.b.e.reader.Block;
import com.mivaro.e.a.b.e.reader.CountingOutputStream;
import com.mivaro.e.a.b.e.reader.IntHolder;
import com.mivaro.e.a.b.e.reader.RecordBlock;
import java.util.ArrayList;

public final class BookWriter extends WriterBase {
	private DrmInfo drm;

	public BookWriter(DrmInfo drm) {
		this.drm = drm;
		this.entries = new ArrayList<Block>();
	}

	// 依次写入密钥块和类型255的记录块
	public final void write(CountingOutputStream countingOutputStream)
			throws FileOperationException {
		entries.add(drm.buildKeyBlock());
		RecordBlock indexBlock = new RecordBlock(255, 1);
		ArrayList<Object> list = new ArrayList<Object>();
		// The index record carries the two integer fields 0 and 5.
		list.add(new IntHolder(0));
		list.add(new IntHolder(5));
		entries.add(indexBlock.appendAll(list));
		for (Block element : entries) {
			element.write(countingOutputStream);
		}
	}
}
