/*
 * Lists book files found on external storage, either by a full scan or by a filename keyword
 * search, and lets the user select and import them. The keyword intent extra chooses the mode. The
 * auto-scan marker starts an AutoScanTask under a title with a select-all button; any other value
 * starts a KeywordSearchTask under an editable title, and changes to that text restart the search.
 * Both tasks and all listeners reach into the package-visible fields: the scanning flag is their
 * shared stop signal and the adapter their shared result list.
 */
package com.mivaro.mobile.subook.activity.bookshelf.importing;

import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.SecondaryTitleFragment;
import com.mivaro.mobile.subook.adapter.bookadapter.LocalFileAdapter;

public class LocalImportSearchActivity extends BaseActivity {

	TextView searchResultView;

	private ListView resultList;
	LocalFileAdapter adapter;
	View loadingLayout;
	View countLayout;
	Button importCountButton;

	private Button stopScanButton;
	private TextView scanMsgLeftView;
	TextView scanBookNumView;
	private TextView scanMsgRightView;

	/**
	 * True while a task is walking storage. Tasks stop recursing and drop results once it is
	 * false, and select-all is ignored while it is true.
	 */
	boolean scanning = false;
	/**
	 * Recomputed after each selection change so select-all knows which way to toggle.
	 */
	boolean allSelected = false;

	private String keyword;

	private KeywordSearchTask searchTask;
	AutoScanTask autoScanTask;
	private OnClickListener actionClickListener = new SearchActionClickListener(this);
	private OnClickListener selectAllClickListener = new SelectAllClickListener(this);
	private OnClickListener clearClickListener = new ClearSearchClickListener(this);
	private OnFocusChangeListener focusChangeListener = new SearchFocusChangeListener(this);
	private TextWatcher textWatcher =  new SearchTextWatcher(this);

	/**
	 * Replaces any running search with a new one. The old task is cancelled without interrupting
	 * it, and the new one clears the shared list in its onPreExecute.
	 */
	void search(String keyword) {
		if (searchTask != null) {
			if (searchTask.getStatus() == Status.RUNNING)
				searchTask.cancel(false);
		}
		searchTask = new KeywordSearchTask(this);
		searchTask.execute(keyword);
	}

	/**
	 * Drops the flag first so the recursive walk unwinds, then cancels with interruption and
	 * forgets the task.
	 */
	final void stopSearch(){
		scanning = false;
		if (searchTask != null) {
			if (searchTask.getStatus() == Status.RUNNING)
				searchTask.cancel(true);
		}
		searchTask = null;
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_localimportsearch);
		
		className = getResources().getString(R.string.activity_bookshelf_localimportsearchpage);

		// Expects this extra to be present; the two launchers in this package pass either the
		// auto-scan marker or an empty string.
		keyword = getIntent().getStringExtra("keyword");

		searchResultView = (TextView) findViewById(R.id.tv_search_result);
		resultList = (ListView) findViewById(R.id.lv_local_search_result);
		countLayout = findViewById(R.id.import_count_ll);
		importCountButton = (Button) findViewById(R.id.bt_import_count);

		loadingLayout = findViewById(R.id.scan_loading_rl);
		scanMsgLeftView = (TextView) findViewById(R.id.scanMsgLeft);
		scanBookNumView = (TextView) findViewById(R.id.scanBookNum);
		scanMsgRightView = (TextView) findViewById(R.id.scanMsgRight);
		stopScanButton = (Button) findViewById(R.id.bt_stopScan);
		scanMsgLeftView.setTypeface(SNApplication.getInstance().bookTypeface);
		scanBookNumView.setTypeface(SNApplication.getInstance().bookTypeface);
		scanMsgRightView.setTypeface(SNApplication.getInstance().bookTypeface);

		stopScanButton.setOnClickListener(actionClickListener);
		importCountButton.setOnClickListener(actionClickListener);

		adapter = new LocalFileAdapter(this);
		resultList.setAdapter(adapter);
		resultList
				.setOnItemClickListener(new SearchItemClickListener(this));

		if (keyword.equals("*auto_scan*")) {
			setTitleResId(R.string.text_localimport_scan_result);
			setTitleResButton(R.string.text_select_all,
					selectAllClickListener);
			((SecondaryTitleFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fragment_top_title))
					.hideKeyboard();

			if (autoScanTask != null) {
				if (autoScanTask.getStatus() == Status.RUNNING)
					autoScanTask.cancel(false);
			}
			autoScanTask = new AutoScanTask(this);
			autoScanTask.execute();

		} else {
			// In keyword mode the title becomes a search field prefilled with the keyword.
			hideTitleBar();
			setTitleText(keyword);
			setTitleEditListeners(focusChangeListener, textWatcher);
			setTitleBarListener(clearClickListener);

			search(keyword);
		}
	}

	@Override
	public void onStop() {
		// Halts a running keyword search when the screen leaves view.
		if (searchTask != null)
			stopSearch();
		super.onStop();
	}
}
