/*
 * Keeps the same adapter contract as ArrayBaseAdapter but is backed by a LinkedList, and adds
 * prependAll to insert a batch at the front. getItem walks the list, so its cost grows with
 * position.
 */
package com.mivaro.mobile.subook.adapter;

import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class LinkedBaseAdapter<T> extends BaseAdapter {
	protected final LinkedList<T> items = new LinkedList<T>();

	public final boolean addAll(List<? extends T> items) {
		return this.items.addAll(items);
	}

	public final void clear() {
		if (items != null)
			items.clear();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEmpty() {
		return items == null ? true : items.isEmpty();
	}

	public final void prependAll(List<? extends T> list) {
		// Walking the batch backwards keeps its order, so prepending [a, b] to [c] gives [a, b,
		// c].
		for (int len = list.size() - 1; len >= 0; len--)
			items.addFirst(list.get(len));
	}
}
