/*
 * Holds a list adapter's rows in one ArrayList and answers BaseAdapter's count, item and id
 * queries from it, so subclasses supply only getView. None of the mutators calls
 * notifyDataSetChanged, so callers must call it after changing the list.
 */
package com.mivaro.mobile.subook.adapter;

import android.widget.BaseAdapter;

import com.mivaro.mobile.subook.SNApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrayBaseAdapter<T> extends BaseAdapter {
	protected SNApplication app = SNApplication.getInstance();
	public final List<T> items = new ArrayList<T>();

	public final boolean addAll(List<? extends T> items) {
		return this.items.addAll(items);
	}

	public final void addToFront(T item) {
		items.add(0, item);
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
		// Ids are positions, so an item's id shifts after removeAt or addToFront.
		return position;
	}

	@Override
	public boolean isEmpty() {
		return items == null ? true : items.isEmpty();
	}

	public final T removeAt(int position) {
		return items.remove(position);
	}
}
