/*
 * A two-slot holder used by DrmInfo. first is package-visible so DrmInfo can read it directly, and
 * toString renders a null slot as the text null.
 */
package com.mivaro.e.a.b.model;

final class Pair<First, Second> {
	final DrmInfo owner;
	First first;
	private Second second;

	Pair(DrmInfo owner) {
		this.owner = owner;
	}

	public final First getFirst() {
		return first;
	}

	public final void setFirst(First first) {
		this.first = first;
	}

	public final void setSecond(Second second) {
		this.second = second;
	}

	@Override
	public final String toString() {
		return new StringBuffer("[").append(String.valueOf(this.first))
				.append(":").append(String.valueOf(this.second))
				.append("]").toString();
	}
}
