/*
 * One chapter of book content: a title, an index, and a list of byte slices whose combined size
 * setSlices records as the length that BookContent reads.
 */
package com.mivaro.e.a.b.model;

import java.util.List;

public final class Chapter {
	private int index;
	private String title;
	private int length;
	private int[] offsets;
	private List<byte[]> slices;

	public final List<byte[]> getSlices() {
		return this.slices;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setSlices(List<byte[]> sections) {
		this.slices = sections;
		// Slices of 4 and 6 bytes give offsets 0 and 4 and a length of 10. An empty list leaves
		// the length unchanged, which is 0 initially.
		if (sections.size() > 0) {
			offsets = new int[sections.size()];
			length = 0;
			for (int i = 0; i < sections.size(); i++) {
				offsets[i] = length;
				length += sections.get(i).length;
			}
		}
	}

	public final int getIndex() {
		return this.index;
	}

	public final int getLength() {
		return this.length;
	}

	public final String getTitle() {
		return this.title;
	}
}
