/*
 * Lays out books three to a row, each slot showing cover, title and author, and opens the book's
 * web detail page when its cover is tapped. getCount rounds the list size up to whole rows, and
 * getView binds row p to books 3p, 3p+1 and 3p+2, giving each cover a listener that carries that
 * slot's Book and this adapter.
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

public final class SpecialSubjectAdapter extends BaseAdapter {
	/**
	 * Package-visible so that the subject click listeners can start activities from it.
	 */
	FragmentActivity activity;
	private List<Book> subjects;
	private Typeface titleTypeface = SNApplication.getInstance()
			.bookTypeface;
	private Typeface authorTypeface = SNApplication.getInstance()
			.defaultTypeface;

	public SpecialSubjectAdapter(FragmentActivity activity) {
		this.activity = activity;
		subjects = null;
	}

	public void setSubjects(List<Book> subjects) {
		this.subjects = subjects;
	}

	public int getCount() {
		// No list yet means no rows; otherwise 7 books give 7/3 = 2 full rows plus one partial
		// row, 3 in all.
		if (subjects == null) {
			return 0;
		} else {
			return subjects.size() % 3 == 0 ? subjects.size() / 3 : subjects
					.size() / 3 + 1;
		}
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup viewgroup) {
		// A new row and holder are built on every call and convertView is not used, so nothing
		// from an earlier row carries over.
		View view = View.inflate(activity, R.layout.item_specialsubject_lv,
				null);
		SpecialSubjectHolder holder = new SpecialSubjectHolder(this, (byte) 0);
		View view1 = view.findViewById(R.id.specialsubject_or_onsail_gw1);
		holder.cover1 = (ImageView) view1.findViewById(R.id.special_subject_cover);
		holder.title1 = (TextView) view1.findViewById(R.id.special_subject_name);
		holder.author1 = (TextView) view1.findViewById(R.id.special_subject_auther);
		
		View view2 = view.findViewById(R.id.specialsubject_or_onsail_gw2);
		holder.cover2 = (ImageView) view2.findViewById(R.id.special_subject_cover);
		holder.title2 = (TextView) view2.findViewById(R.id.special_subject_name);
		holder.author2 = (TextView) view2.findViewById(R.id.special_subject_auther);
		
		View view3 = view.findViewById(R.id.specialsubject_or_onsail_gw3);
		holder.cover3 = (ImageView) view3.findViewById(R.id.special_subject_cover);
		holder.title3 = (TextView) view3.findViewById(R.id.special_subject_name);
		holder.author3 = (TextView) view3.findViewById(R.id.special_subject_auther);
		
		// Each check asks whether index 3p+k exists: with 5 books, row 1 fills slots one and two
		// from books 3 and 4, while 1*3+2+1 = 6 exceeds 5, so slot three stays as inflated;
		// subjects is read without a null check, relying on getCount returning 0 for a null list.
		if (position * 3 + 1 <= subjects.size()) {
			Book subject = subjects.get(position * 3);
			holder.title1.setText(subject.getTitle());
			holder.title1.setTypeface(titleTypeface);
			holder.author1.setText(subject.getAuthor());
			holder.author1.setTypeface(authorTypeface);
			ImageLoader.loadImage(activity,
					LayoutStatsUtils.buildCoverUrl(subject.getBookId()), holder.cover1);
			// The listener keeps this slot's Book, so a tap opens exactly the book bound here.
			holder.cover1.setOnClickListener(new SubjectClickListener(this,subject));
		}
		
		if (position * 3 + 1 + 1 <= subjects.size()) {
			Book subject = subjects.get(position * 3 + 1);
			holder.title2.setText(subject.getTitle());
			holder.title2.setTypeface(titleTypeface);
			holder.author2.setText(subject.getAuthor());
			holder.author2.setTypeface(authorTypeface);
			ImageLoader.loadImage(activity,
					LayoutStatsUtils.buildCoverUrl(subject.getBookId()), holder.cover2);
			holder.cover2.setOnClickListener(new SubjectClickListener2(this,subject));
		}
		
		if (position * 3 + 2 + 1<= subjects.size()) {
			Book subject = subjects.get(position * 3 + 2);
			holder.title3.setText(subject.getTitle());
			holder.title3.setTypeface(titleTypeface);
			holder.author3.setText(subject.getAuthor());
			holder.author3.setTypeface(authorTypeface);
			ImageLoader.loadImage(activity,
					LayoutStatsUtils.buildCoverUrl(subject.getBookId()), holder.cover3);
			holder.cover3.setOnClickListener(new SubjectClickListener3(this,subject));
		}
		return view;
	}

	
}
