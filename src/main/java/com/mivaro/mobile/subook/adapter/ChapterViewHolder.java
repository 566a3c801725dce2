/*
 * Caches one chapter row's views; ChapterAdapter stores it as the row's tag.
 */
package com.mivaro.mobile.subook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChapterViewHolder {
	TextView titleView;
	TextView boughtView;
	ImageView buyIcon;
	ImageView lockIcon;
}
