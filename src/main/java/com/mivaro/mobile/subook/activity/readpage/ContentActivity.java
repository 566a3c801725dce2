/*
 * Tabbed table of contents for a book, with contents, bookmark and digest tabs, each backed by a
 * region of the layout. The book, chapter index and chapter position come from extras and are
 * stored in static package-visible fields, so any class in the package reads the values of the
 * most recently created instance. When opened with "isFromDetails", the contents tab is selected
 * and the tab bar is hidden. Any non-zero night mode recolours the title fragment and the toolbar.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.SecondaryTitleFragment;
import com.mivaro.mobile.subook.model.ShelfBook;

public class ContentActivity extends BaseActivity {

	/**
	 * Static, so opening another ContentActivity overwrites the values the earlier one set.
	 */
	static ShelfBook book;
	private SecondaryTitleFragment titleFragment;
	static int chapterIndex;
	static long chapterPosition;
	static boolean isFromDetails = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		className = getResources().getString(R.string.activity_read_contentpage);
		Intent intent = getIntent();
		book = (ShelfBook) intent.getSerializableExtra("subook");
		// The index and position default to 0 when the extras are missing.
		chapterIndex = intent.getIntExtra("chapter_index", 0);
		chapterPosition = intent.getLongExtra("chapter_position", 0);
		setContentView(R.layout.activity_content);
		setTitle("《" + book.getBook().getTitle() + "》");
		
		isFromDetails = intent.getBooleanExtra("isFromDetails", false);
		
		final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		// The tags "0", "1" and "2" are the tab ids that TabHost passes to the tab change
		// listener.
		TabHost.TabSpec contents = tabHost.newTabSpec("0");
		contents.setContent(R.id.fragment_content);
		addTabIndicator(contents, R.string.tab_content, R.drawable.tab_index_content);
	   	tabHost.addTab(contents);
		
		TabHost.TabSpec marks = tabHost.newTabSpec("1");
		marks.setContent(R.id.fragment_mark);
		addTabIndicator(marks, R.string.tab_book_mark, R.drawable.tab_index_mark);
	   	tabHost.addTab(marks);
	   	
	   	TabHost.TabSpec digests = tabHost.newTabSpec("2");
	   	digests.setContent(R.id.fragment_digest);
	   	addTabIndicator(digests, R.string.tab_digest, R.drawable.tab_index_digest);
	   	tabHost.addTab(digests);
	   	
	   	tabHost.setOnTabChangedListener(new TabChangeListener(ContentActivity.this));
	   	
	   	View tabLayout = findViewById(R.id.layout_tabs);
	   	if (isFromDetails) {
	   		// Selecting tab 0 before hiding the bar leaves the contents tab visible with no way to
	   		// switch tabs.
	   		tabHost.setCurrentTab(0);
	   		tabLayout.setVisibility(View.GONE);
	   	} else {
	   		tabLayout.setVisibility(View.VISIBLE);
	   	}
	   	
		//夜间模式判断
		if (SNApplication.getPreferences().getNightMode() != 0) {
			titleFragment = (SecondaryTitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top_title);
			titleFragment.setTitleBarColor(getResources().getColor(R.color.toolbar_bg_color_night));
			titleFragment.setTitleColor(getResources().getColor(R.color.text_gray_title));
			titleFragment.setBackNightStyle();
			applyToolbarNightColor();
		}
		
	}

	private void addTabIndicator(TabHost.TabSpec tab, int stringResId, int drawableId) {
		// Inflated without a parent, so each tab gets its own indicator view.
		View view = getLayoutInflater().inflate(R.layout.tab_view_text, null);
		TextView text = (TextView) view.findViewById(R.id.tab_tv);
		text.setTypeface(SNApplication.getInstance().defaultTypeface);
		text.setText(stringResId);
		ImageView image = (ImageView) view.findViewById(R.id.tab_iv);
		image.setImageResource(drawableId);
		tab.setIndicator(view);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
