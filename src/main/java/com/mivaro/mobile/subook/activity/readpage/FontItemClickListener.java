/*
 * On a tap, stores the item's font key in settings, marks the selected font again and refreshes
 * the list. It then sets RESULT_CANCELED (0) if the chosen font equals the activity's currentFont,
 * otherwise RESULT_OK (-1).
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;
import android.widget.CheckBox;

/** 字体项点击监听器 */
final class FontItemClickListener implements View.OnClickListener {
	final FontAdapter adapter;
	final FontItem item;

	FontItemClickListener(FontAdapter adapter,
			FontItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		((CheckBox) view).setChecked(true);
		this.adapter.activity.settings.setFont(this.item.fontKey);
		this.adapter.activity.markSelectedFont();
		this.adapter.activity.fontAdapter.notifyDataSetChanged();
		if (this.adapter.activity.settings.getFont().equals(
				this.adapter.activity.currentFont))
			this.adapter.activity.setResult(0);
		else
			this.adapter.activity.setResult(-1);
	}
}
