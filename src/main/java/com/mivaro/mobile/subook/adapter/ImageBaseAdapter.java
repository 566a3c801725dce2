/*
 * Adds a context and a layout inflater to ArrayBaseAdapter, and loads row images through
 * ImageLoader with a placeholder.
 */
package com.mivaro.mobile.subook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.mivaro.mobile.subook.utils.cache.ImageLoader;

public abstract class ImageBaseAdapter<T> extends ArrayBaseAdapter<T> {
	/**
	 * Public so listeners such as BookmarkShareListener can use it.
	 */
	public Context context;
	protected LayoutInflater layoutInflater;
	
	public ImageBaseAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	
	protected final void loadImage(ImageView view, String path){
		ImageLoader.loadImageWithPlaceholder(context, path, view);
	}
}
