/*
 * Renders each error-type string as a row with a checkbox, checking only the row whose position
 * equals the dialog's selectedIndex.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class ErrorTypeAdapter extends ImageBaseAdapter<String> {
	final SubmitReadErrorDialog dialog;

	public ErrorTypeAdapter(SubmitReadErrorDialog submitReadErrorDialog, Context context) {
		super(context);
		dialog = submitReadErrorDialog;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ErrorViewHolder holder;
		// View-holder reuse: a new row is inflated and tagged once, and a recycled row gives its
		// cached views back through the tag.
		if (convertView == null) {
			holder = new ErrorViewHolder(dialog);
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_submit_read_error_item, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.errorText = (TextView) convertView.findViewById(R.id.errorTv);
			convertView.setTag(holder);
		} else {
			holder = (ErrorViewHolder) convertView.getTag();
		}
		// Size and colour are applied on every bind, recycled rows included.
		LayoutStatsUtils.setViewSizeMixed(holder.checkBox, 30, 30);
		holder.errorText.setTextColor(context.getResources().getColor(R.color.black));
		holder.errorText.setText(getItem(position));
		// The checkbox is set both ways because a recycled row may still hold an earlier row's
		// check.
		if (dialog.selectedIndex == position) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}

}
