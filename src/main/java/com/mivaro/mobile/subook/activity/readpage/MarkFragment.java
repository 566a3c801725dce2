/*
 * Lists bookmarks in a ListView backed by a BookmarkAdapter, and shows an icon with "no mark" text
 * as the list's empty view. createView builds and styles the layout. onActivityCreated then
 * attaches the adapter and item click listener and starts a LoadMarksTask. The progressBar and
 * adapter fields are package-private, so the same-package task and listener, which are both given
 * this fragment, can reach them.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.BookmarkAdapter;

/***
 * 书签fragment
 */
public class MarkFragment extends BaseFragment {
	private ListView listView;
	private TextView emptyTextView;

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fragment_content, container,
				false);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
		listView = (ListView) rootView.findViewById(R.id.content_listview);
		// With an empty view set, the ListView hides itself and shows that container whenever the
		// adapter has no items.
		listView.setEmptyView(rootView.findViewById(android.R.id.empty));
		emptyTextView = (TextView) rootView.findViewById(R.id.noresult);
		// 设置无结果文字字体
		emptyTextView.setTypeface(SNApplication.getInstance().bookTypeface);
		TextView  textView = (TextView) rootView.findViewById(R.id.noresult2);
		textView.setTypeface(SNApplication.getInstance().defaultTypeface);
		// 设置icon显示
		Drawable drawable = getResources().getDrawable(R.drawable.ic_nomark);
		// setCompoundDrawables draws nothing unless bounds are set, so the bounds are taken from
		// the drawable's intrinsic size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		emptyTextView.setCompoundDrawables(null, drawable, null, null);
		// 10dp converted to pixels: at density 3.0 the gap is 30 px. The int cast truncates, so
		// 1.5 gives 15 and 1.33 gives 13.
		emptyTextView.setCompoundDrawablePadding((int) (10 * getResources()
				.getDisplayMetrics().density));
		emptyTextView.setText(R.string.no_mark);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is created here rather than in createView, once getActivity() returns the
		// attached host.
		adapter = new BookmarkAdapter(getActivity(), true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		// listView and adapter are both set before the task starts, so they already exist whenever
		// the task uses this fragment.
		new LoadMarksTask(this, (byte) 0).execute();
	}

	/**
	 * Assigned in createView, and left package-private for same-package helpers that hold this
	 * fragment.
	 */
	ProgressBar progressBar;

	BookmarkAdapter adapter;
}
