/*
 * Holds the title and icon views of one category grid cell, so a recycled cell can be rebound
 * without looking them up again.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {
	
	final CategoryDetailActivity activity;
	CategoryViewHolder(
			CategoryDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * 分类名称文字
	 */
	TextView title;
	/**
	 * “更多”图标
	 */
	ImageView icon;

}
