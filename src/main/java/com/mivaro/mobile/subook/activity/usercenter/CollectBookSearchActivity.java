/*
 * Search screen over collected books: the stock title bar is hidden and a secondary title fragment
 * supplies the search box, whose text changes go to a SearchTextWatcher and whose title button
 * goes to a ClearSearchClickListener. Results fill a list that starts empty, with a footer entry
 * leading on to a store search. Leaving through the back key or the title's back view ends with
 * result code 100.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SecondaryTitleFragment;
import com.mivaro.mobile.subook.adapter.usercenter.CollectSearchAdapter;
import com.mivaro.mobile.subook.model2.CollectBook;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CollectBookSearchActivity extends BaseActivity implements View.OnClickListener {
	
	private ListView listView;
	TextView resultTv;
	
	List<CollectBook> items;
	CollectSearchAdapter adapter;
	String keyword;
	
	private void finishWithResult() {
		// Result code 100 is set before finishing so the caller's onActivityResult receives it.
		setResult(100);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithResult();
	}
	
	/**
	 * 标题栏按钮监听器。
	 */
	
	private View.OnClickListener titleBarListener = new ClearSearchClickListener(this);

	/**
	 * 搜索框文本变化监听器。
	 */

	private TextWatcher watcher = new SearchTextWatcher(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fragment_secondary_title_back:
				finishWithResult();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collectbook_search);
		
		className = getResources().getString(R.string.activity_personalcenter_collectbook_search);
		
		/*
		 * 配置标题栏
		 */
		
		hideTitleBar();
		setTitleText("");
		
		String hint = getString(R.string.search_collect_book);
		// The cast assumes R.id.fragment_top_title holds a SecondaryTitleFragment; the search hint
		// is set on it directly.
		SecondaryTitleFragment frag = (SecondaryTitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top_title);
		frag.setSearchHint(hint);
		setTitleBarListener(titleBarListener);
		// Only the text watcher is registered; the first listener slot is passed null.
		setTitleEditListeners(null, watcher);
		
		resultTv = (TextView) findViewById(R.id.resultTv);
		resultTv.setTypeface(app.bookTypeface);

		listView = (ListView) findViewById(R.id.lv_search_result);
		View footerView = LayoutInflater.from(this).inflate(R.layout.collectbook_search_footview, null);
		footerView.findViewById(R.id.tv_goto_bookstore_search).setOnClickListener(new SearchEntryClickListener(this));
		// The footer is added before setAdapter, which older Android list views require.
		listView.addFooterView(footerView);
		items = new ArrayList<CollectBook>();
		adapter = new CollectSearchAdapter(this, items);
		listView.setAdapter(adapter);
		// A zero cache color hint keeps the list background transparent while scrolling.
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.bg_list_selector);
		
		// The count is taken from the still-empty list, so the label reads zero at this point.
		resultTv.setText(getString(R.string.text_search_result_num, items.size()));
		
		listView.setOnItemClickListener(new SearchItemClickListener(this));

		Bundle args = new Bundle();
		args.putBoolean("cancelable", false);
		LoadingDialog.setMessage(args, getString(R.string.canceling_collectbook));
		// Non-cancelable dialog carrying the canceling message, built once per creation.
		loadingDialog = LoadingDialog.newInstance(args);
		
		findViewById(R.id.fragment_secondary_title_back).setOnClickListener(this);
	}

	private LoadingDialog loadingDialog;
	
}
