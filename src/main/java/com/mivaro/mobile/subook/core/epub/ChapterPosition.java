/*
 * Holds a reading position in a chapter, with page, character offset and line packed into index by
 * PositionCodec.pack3. Each constructor fills only its own fields, and the others keep their
 * defaults.
 */
package com.mivaro.mobile.subook.core.epub;

import com.mivaro.mobile.subook.core.PositionCodec;

/**
 * 
 * 位置对象
 * 
 */
public final class ChapterPosition {
	public int position;
	public int chapterIndex = 0;
	// 将页号，段内字符偏移，行号组装成一个长整型
	public long index = 0;
	public int pageIndex;
	public int lineIndex;
	public String chapterTitle;

	public ChapterPosition(final int ci, final int pi, final int ioff,
			final int ii) {
		chapterIndex = ci;
		pageIndex = pi;
		lineIndex = ii;
		// Only the packed index keeps the character offset; page and line are also stored
		// separately.
		index = PositionCodec.pack3(pi, ioff, ii);
	}

	public ChapterPosition(final int ci, final long i) {
		chapterIndex = ci;
		index = i;
	}

	public ChapterPosition(final int ci, final String title) {
		chapterIndex = ci;
		chapterTitle = title;
	}

	public ChapterPosition() {
		super();
	}

	@Override
	public String toString() {
		return "chapterIndex=" + chapterIndex + "  index=" + index;
	}
}
