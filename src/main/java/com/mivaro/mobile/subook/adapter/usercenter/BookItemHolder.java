/*
 * Caches the views of one paid-book row. DownloadClickListener reads actionButton's tag, where 0
 * means the book opens directly.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class BookItemHolder {

	Button actionButton;

	ImageView icon;

	TextView name;

	TextView describe;

	TextView updateTime;

	LinearLayout layout;

}
