/*
 * Shows the activity's fontItems list as a list of checkboxes. Each box is labelled with the font
 * name, drawn in that font's typeface, and checked when the item is selected. The adapter reads
 * the list directly, so changes to fontItems appear only after notifyDataSetChanged.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.mivaro.mobile.subook.R;

/** 字体适配器 */

final class FontAdapter extends BaseAdapter {
	final PageFontActivity activity;

	private FontAdapter(PageFontActivity activity) {
		this.activity = activity;
	}

	FontAdapter(PageFontActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final int getCount() {
		return this.activity.fontItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.activity.fontItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled rows are reused as they are; the text, check state, typeface and click listener
		// are all set again below, so a reused row never shows another font's state.
		if (view == null)
			view = activity.getLayoutInflater().inflate(R.layout.item_font, null);
		CheckBox box = (CheckBox) view.findViewById(R.id.font_check_box);
		FontItem item = (FontItem) getItem(position);
		box.setText(item.getFontName());
		box.setChecked(item.isSelected());
		box.setTypeface(item.typeface);
		box.setOnClickListener(new FontItemClickListener(this, item));
		return view;
	}
}
