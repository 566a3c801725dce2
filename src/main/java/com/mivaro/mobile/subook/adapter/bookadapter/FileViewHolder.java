/*
 * Caches the name, count, selection and icon views of one file row; it is stored as the row's tag
 * by LocalFileAdapter.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder {
    public TextView nameView;

    public TextView childNumView;

    public TextView selectedView;

    public ImageView selectView;

    public ImageView iconView;

    final LocalFileAdapter host;

    FileViewHolder(LocalFileAdapter adapter) {
        host = adapter;
    }
}
