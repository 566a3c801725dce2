/*
 * Writes a book's DRM blocks to a counting stream by delegating to a BookWriter built from the
 * book's DrmInfo at construction time.
 */
package com.mivaro.e.a.b.book;

import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.b.model.BookWriter;
import com.mivaro.e.a.b.e.reader.CountingOutputStream;

public final class DrmWriter {
	private BookWriter writer;

	public DrmWriter(BookInfo book) {
		this.writer = new BookWriter(book.getDrm());
	}

	public final void write(CountingOutputStream countingOutputStream)
			throws FileOperationException {
		this.writer.write(countingOutputStream);
	}
}
