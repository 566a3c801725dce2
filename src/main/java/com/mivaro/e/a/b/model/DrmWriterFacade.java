/*
 * Performs the same delegation as DrmWriter, but starts from a SuBook: it captures the book's
 * DrmInfo in a BookWriter and forwards write calls.
 */
package com.mivaro.e.a.b.model;

import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.b.e.reader.CountingOutputStream;

public final class DrmWriterFacade {
	private BookWriter writer;

	public DrmWriterFacade(SuBook book) {
		this.writer = new BookWriter(book.getDrm());
	}

	public final void write(CountingOutputStream countingOutputStream)
			throws FileOperationException {
		this.writer.write(countingOutputStream);
	}
}
