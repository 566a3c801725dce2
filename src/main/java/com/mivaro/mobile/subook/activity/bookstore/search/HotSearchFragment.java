/*
 * Shows the hot-search books as a grid and opens a book's detail page when one is tapped. The list
 * comes from the host activity's intent extra hotSearchList, which BookStoreSearchActivity sets
 * before it adds this fragment. The adapter and the click handler share the same hotSearches list,
 * so a grid position indexes it directly.
 */
package com.mivaro.mobile.subook.activity.bookstore.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailActivity;
import com.mivaro.mobile.subook.adapter.bookstore.RankGridAdapter;
import com.mivaro.mobile.subook.book.BookSummary;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.NameSuffixUtil;
import com.mivaro.mobile.subook.utils.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class HotSearchFragment extends BaseFragment implements android.widget.AdapterView.OnItemClickListener {

    private MyGridView gridView;
    private List<BookSummary> hotSearches;
    private RankGridAdapter adapter;

    public HotSearchFragment(){

    }

    @Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_bookstore_hot_search, null);
        ((TextView)view.findViewById(R.id.activity_bookstore_search_hot_tv)).setTypeface(SNApplication.getInstance().bookTypeface);
        gridView = (MyGridView) view.findViewById(R.id.activity_bookstore_search_hot_gridview);
        hotSearches = new ArrayList<BookSummary>();
        try {
            // A missing extras bundle or a null list throws here. The exception is swallowed,
            // which leaves the grid empty instead of failing view creation.
            hotSearches.addAll((ArrayList<BookSummary>) getActivity().getIntent().getExtras().getSerializable("hotSearchList"));
        } catch (Exception e) {
            e.toString();
        }
        new StringBuilder().append("size === ").append(hotSearches.size()).toString();
        adapter = new RankGridAdapter(getActivity(), hotSearches, false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
		return view;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new StringBuilder().append("hotGridView >>> ").append(hotSearches.get(position).getTitle()).toString();
        // The stats code is built from the prefix 1603 and the tapped position.
        LayoutStatsUtils.reportClickNumber("", NameSuffixUtil.appendIndex("1603", position), "");
        // The book id is a long and is passed to the detail page as a String extra under bookId.
        String bookId = String.valueOf((hotSearches.get(position)).getBookId());
        Intent i = new Intent(getActivity(), BookDetailActivity.class);
        i.putExtra("bookId", bookId);
        startActivity(i);
    }
}
