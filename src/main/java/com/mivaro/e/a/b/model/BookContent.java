/*
 * Aggregates a book's chapters, titles and per-volume sizes, and derives totals when lists are
 * set. setChapters computes chapter offsets, the total length and the slice count from each
 * Chapter's length and slices. For this reason, each chapter must have its slices set first.
 */
package com.mivaro.e.a.b.model;

import java.util.List;

public final class BookContent {
	// 总长度
	private int totalLength;
	// 内容大小
	private int totalSize = -1;
	// 切片数量
	private int sliceCount = 0;
	// 目录
	private List<String> titles;
	// 目录偏移
	private int[] offsets;
	// 分卷Size表
	private List<Integer> sizes;
	// 分卷
	private List<Chapter> chapters;

	public final int getSliceCount() {
		return this.sliceCount;
	}

	public final void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public final void setChapters(List<Chapter> chapters) {
		this.chapters = chapters;
		// An empty list leaves offsets, totalLength and sliceCount unchanged. Offsets are running
		// sums: lengths 10, 20 and 5 give offsets 0, 10 and 30, and a totalLength of 35.
		if (chapters.size() > 0) {
			offsets = new int[chapters.size()];
			totalLength = 0;
			sliceCount = 0;
			for (int i = 0; i < chapters.size(); i++) {
				offsets[i] = totalLength;
				totalLength += chapters.get(i).getLength();
				sliceCount += chapters.get(i).getSlices().size();
			}
		}
	}

	/**
	 * Replaces the offsets that setChapters derived.
	 */
	public final void setOffsets(int[] offsets) {
		this.offsets = offsets;
	}

	public final List<Chapter> getChapters() {
		return chapters;
	}

	public final void setSizes(List<Integer> sizes) {
		this.sizes = sizes;
		// Sizes 3 and 4 give a totalSize of 7. An empty list keeps the previous value, which
		// starts at -1.
		if (sizes.size() > 0) {
			totalSize = 0;
			for (Integer size : sizes) {
				totalSize += size;
			}
		}
	}

	public final List<Integer> getSizes() {
		return sizes;
	}

	public final void setTitles(List<String> titles) {
		this.titles = titles;
	}

	public final List<String> getTitles() {
		return this.titles;
	}

	@Override
	public final String toString() {
		StringBuffer destStr = new StringBuffer("\n---- suContent start ----\n");
		int i = 0;
		for (String title : titles) {
			destStr.append(++i).append(":").append(title).append("\n");
		}
		i = 0;
		for (Chapter chapter : chapters) {
			destStr.append(++i).append(":").append(chapter.getTitle())
					.append(" - slices(").append(chapter.getSlices().size())
					.append(")\n");
		}
		destStr.append("\n---- suContent end ----\n");
		return destStr.toString();
	}
}
