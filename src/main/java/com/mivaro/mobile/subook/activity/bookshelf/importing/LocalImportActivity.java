/*
 * Screen for browsing external storage folder by folder and picking book files to import. It owns
 * the list, adapter, current folder and bottom bars, all package-visible so its three listeners
 * can drive navigation, selection and import directly. The folder shown is tracked in currentDir
 * and kept in step with the adapter through navigateTo. The storage root is the upper limit for
 * both the back key and the back row.
 */
package com.mivaro.mobile.subook.activity.bookshelf.importing;

import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.bookadapter.LocalFileAdapter;

import java.io.File;

public class LocalImportActivity extends BaseActivity{

	/**
	 * Storage root as an absolute path; it is compared by string equality with currentDir to
	 * decide when navigation cannot go higher.
	 */
	final String rootPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	TextView dirPathView;
	File currentDir;

	ListView resultList;

	private View backLayout;
	View countLayout;
	View autoScanLayout;

	private Button autoScanButton;
	Button importCountButton;

	LocalFileAdapter adapter;

	private View.OnClickListener searchClickListener = new OpenSearchClickListener(this);

	private View.OnClickListener clickListener = new LocalImportClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new DirectoryItemClickListener(this);

	/**
	 * Loads the folder into the adapter and reattaches the adapter to the list. It then reads back
	 * the folder the adapter actually holds, so currentDir follows the adapter rather than the
	 * argument.
	 */
	void navigateTo(String path) {
		adapter.setDirectory(path);
		resultList.setAdapter(adapter);
		currentDir = adapter.getCurrentDir();
		dirPathView.setText(currentDir.getPath().replace("/", ">"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_local);

		className = getResources().getString(
				R.string.activity_bookshelf_localimportpage);

		setTitleResId(R.string.import_local);
		setTitleButton(R.drawable.icon_toptitle_search, searchClickListener);

		backLayout = findViewById(R.id.import_dir_back_layout);
		dirPathView = (TextView) findViewById(R.id.import_dir_back);
		resultList = (ListView) findViewById(R.id.import_list_result);
		autoScanLayout = findViewById(R.id.autoScanLL);
		autoScanButton = (Button) findViewById(R.id.bt_autoScan);
		countLayout = findViewById(R.id.import_count_ll);
		importCountButton = (Button) findViewById(R.id.bt_import_count);

		dirPathView.setText(rootPath.replace("/", ">"));

		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(clickListener);
		autoScanButton.setOnClickListener(clickListener);

		adapter = new LocalFileAdapter(this);
		adapter.setDirectory(rootPath);
		currentDir = adapter.getCurrentDir();
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(itemClickListener);
		importCountButton.setOnClickListener(clickListener);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// At the root the back key closes the screen; anywhere below it, the key climbs one
			// folder.
			if(currentDir.getAbsolutePath().equals(rootPath)){
				finish();
			}else{
				navigateTo(currentDir.getParentFile().getAbsolutePath());
			}
		}
		// Returns true for every key code, so all key presses are consumed here.
		return true;
	}

}
