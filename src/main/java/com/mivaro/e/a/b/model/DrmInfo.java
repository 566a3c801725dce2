/*
 * Holds a book's DRM data as strings plus flags, and builds the key record block that BookWriter
 * writes first. keyKeu is kept in a Pair: the first slot holds the key value and the second slot
 * mirrors the algorithm, so toString shows them as [key:algorithm].
 */
package com.mivaro.e.a.b.model;

import com.mivaro.e.a.b.e.reader.Block;
import com.mivaro.e.a.b.e.reader.IntHolder;
import com.mivaro.e.a.b.e.reader.RecordBlock;
import java.util.ArrayList;

public final class DrmInfo {
	// 作品ID摘要
	private String bookIdDigest = "";
	// 书密钥
	private String keyKe = "";
	// 密钥单据
	private Pair<String, String> keyKeu = new Pair<String, String>(this);
	// 加密算法
	private String algorithm = "";
	// 版本
	private String version = "";
	// 书籍flags
	private int flags = 0;

	public final String getBookIdDigest() {
		return bookIdDigest;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	public final void setBookIdDigest(String bookIdDigest) {
		this.bookIdDigest = bookIdDigest;
	}

	public final String getKeyKe() {
		return keyKe;
	}

	public final void setKeyKe(String keyKe) {
		this.keyKe = keyKe;
	}

	/**
	 * Returns null until setKeyKeu runs, because the pair's first slot is never initialized.
	 */
	public final String getKeyKeu() {
		return this.keyKeu.first;
	}

	public final void setKeyKeu(String keyKeu) {
		this.keyKeu.setFirst(keyKeu);
	}

	// 记录块：类型14，内容为keyKeu，附带两个整数字段
	protected final Block buildKeyBlock() {
		// The key value must be set first, since its length is read. The second integer is twice
		// that length plus 5; for example, a 4-character key gives 13.
		RecordBlock block = new RecordBlock(14, this.keyKeu.getFirst());
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(new IntHolder(1));
		list.add(new IntHolder(this.keyKeu.getFirst().length() * 2 + 5));
		return (RecordBlock) block.appendAll(list);
	}

	public final void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
		// Keeps the pair's second slot in step with the algorithm.
		this.keyKeu.setSecond(algorithm);
	}

	public final String getAlgorithm() {
		return algorithm;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getVersion() {
		return this.version;
	}

	@Override
	public final String toString() {
		StringBuffer destStr = new StringBuffer("\n---- suDRM start ----\n");
		destStr.append("bookIDDigest:").append(bookIdDigest)
				.append("\nkeyKe:").append(keyKe).append("\nkeyKeu:")
				.append(keyKeu).append("\nalgorithm:").append(algorithm)
				.append("\nversion:").append(version).append("\n");
		destStr.append("\n---- suDRM end ----\n");
		return destStr.toString();
	}
}
