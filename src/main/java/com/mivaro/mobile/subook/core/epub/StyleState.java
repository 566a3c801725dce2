/*
 * Holds a size defaulting to 8, a nesting level and a list of names. copy and clone are shallow
 * Object.clone copies, so the copy shares the original's names list until setNames gives it its
 * own.
 */
package com.mivaro.mobile.subook.core.epub;

import java.util.ArrayList;
import java.util.List;

public final class StyleState implements Cloneable {
	private int size;
	private List<String> names;
	private int level;

	public StyleState() {
		super();
		this.size = 8;
		this.names = new ArrayList();
		this.level = 0;
	}

	public final List<String> getNames() {
		return this.names;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setNames(List<String> names) {
		this.names = names;
	}

	public final int getLevel() {
		return this.level;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final int getSize() {
		return this.size;
	}

	@Override
	protected final Object clone() {
		return this.copy();
	}

	protected final StyleState copy() {
		StyleState copy = null;
		try {
			copy = ((StyleState)super.clone());
		}
		catch(CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}

		return copy;
	}
}
