/*
 * Shows one book per grid cell with cover, title and author, reusing each cell's views through a
 * SubjectGridHolder stored in its tag. The list is given once at construction, and getCount and
 * getView read it directly.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

public final class SubjectGridAdapter extends BaseAdapter {
	private FragmentActivity activity;
	private List<Book> subjects;
	
	/**
	 * Both typefaces are taken from the application instance once per adapter.
	 */
	private Typeface titleTypeface = SNApplication.getInstance().bookTypeface;
	private Typeface authorTypeface = SNApplication.getInstance().defaultTypeface;
	
	public SubjectGridAdapter(FragmentActivity activity, List<Book> subjects) {
		this.activity = activity;
		this.subjects = subjects;
	}

	/**
	 * The list must be non-null, since its size is read without a check.
	 */
	@Override
	public int getCount() {
		return subjects.size();
	}

	/**
	 * No item objects or ids are exposed, so a caller that needs the book has to read it from the
	 * list it passed in.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		SubjectGridHolder holder;
		if (view == null) {
			view = View.inflate(activity, R.layout.item_special_subject_gw, null);
			holder = new SubjectGridHolder(this);
			holder.cover = (ImageView) view.findViewById(R.id.special_subject_cover);
			holder.title = (TextView) view.findViewById(R.id.special_subject_name);
			holder.author = (TextView) view.findViewById(R.id.special_subject_auther);
			view.setTag(holder);
		} else {
			holder = (SubjectGridHolder) view.getTag();
		}
		Book subject = subjects.get(position);
		holder.title.setText(subject.getTitle());
		holder.title.setTypeface(titleTypeface);
		holder.author.setText(subject.getAuthor());
		holder.author.setTypeface(authorTypeface);
		// The cover URL is built from the book id, and the image is loaded into the reused cover
		// view on every bind.
		ImageLoader.loadImage(activity,
				LayoutStatsUtils.buildCoverUrl(subject.getBookId()), holder.cover);
		return view;
	}

}
