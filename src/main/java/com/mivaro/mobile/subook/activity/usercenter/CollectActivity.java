/*
 * Shows a list of collected books, either the user's own or, when the hisCollect extra is true,
 * another user's identified by the hisCustNum extra. onCreate sets the title, the list with its
 * adapter and empty view, then hides the content and either starts a CollectLoadTask behind a
 * loading view or shows a no-network error; the reload button repeats that same check. Returning
 * from a request with code 10 refreshes the list from the local CollectBookDao instead of the
 * network.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.usercenter.CollectAdapter;
import com.mivaro.mobile.subook.dao.CollectBookDao;
import com.mivaro.mobile.subook.model2.CollectBook;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏书籍列表
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = CollectActivity.class.getSimpleName();

	/**他人的custNum*/
	String hisCustNum;
	/**
	 * Backing list handed to the adapter; onActivityResult replaces it with a fresh database
	 * query.
	 */
	List<CollectBook> items;
	CollectAdapter adapter;
	/**
	 * Read from the hisCollect extra, default false; it picks the title, decides whether the
	 * search button and the empty-state button appear, and is passed inverted to the adapter.
	 */
	boolean isHisCollect;
	boolean isLoading;

	RelativeLayout contentLayout;
	LinearLayout loadingLayout;
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10: //重新查询数据库
                // Request code 10 is handled without checking the result code, so any return from
                // that request re-reads the database; the new list replaces both this field and
                // the adapter's items before the redraw.
                items = CollectBookDao.getInstance().listCollectBooks();
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                break;
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_btn://重新加载
			if (DeviceUtils.isNetworkAvailable(this)) {
				showLoading(loadingLayout);
				new CollectLoadTask(CollectActivity.this).execute();
			} else {
				// The content layout is hidden first so only the error view is left showing.
				contentLayout.setVisibility(View.GONE);
				showNoNetworkError(loadingLayout, this);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collectbook);

		className = getResources().getString(
				R.string.activity_personalcenter_collectbook);
		isHisCollect = getIntent().getBooleanExtra("hisCollect", false);
		hisCustNum = getIntent().getStringExtra("hisCustNum");

		if (isHisCollect) {
			setTitleResId(R.string.his_collect);
		} else {
			setTitleResId(R.string.my_collect);
			setTitleButton(R.drawable.icon_toptitle_search,
					new CollectSearchClickListener(this));
		}

		ListView listView = (ListView) findViewById(R.id.listview);
		
		items = new ArrayList<CollectBook>();
		// The second argument is true only when viewing the user's own collection.
		adapter = new CollectAdapter(this, !isHisCollect, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CollectItemClickListener(this));
		
		LinearLayout llNoData = (LinearLayout) findViewById(R.id.ll_nodata);
		TextView tvNoData = (TextView) findViewById(R.id.noresult);
		tvNoData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_empty, 0, 0);
		tvNoData.setVisibility(View.VISIBLE);
		tvNoData.setTypeface(SNApplication.getInstance().defaultTypeface);
		
		Button btnNoData = (Button) findViewById(R.id.btn_no_data);
		if (isHisCollect) {
			tvNoData.setText(R.string.this_guy_is_lazy_not_doing_anything);
			btnNoData.setVisibility(View.GONE);
		} else {
			tvNoData.setText(R.string.no_collectbook_goto_bookstrore);
			btnNoData.setVisibility(View.VISIBLE);
			btnNoData.setText(R.string.rushing_to_browse);
			btnNoData.setTypeface(SNApplication.getInstance().defaultTypeface);
			btnNoData.setOnClickListener(new CollectBookstoreClickListener(this));
		}
		
		// The no-data layout appears whenever the adapter holds no items; for the user's own list
		// it carries a button, for another user's list only text.
		listView.setEmptyView(llNoData);
		
		contentLayout = (RelativeLayout) findViewById(R.id.rl);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        // The content starts hidden, leaving the loading view or the no-network error in front.
        contentLayout.setVisibility(View.GONE);
        
        if (DeviceUtils.isNetworkAvailable(this)) {
        	showLoading(loadingLayout);
        	new CollectLoadTask(CollectActivity.this).execute();
        } else {
        	showNoNetworkError(loadingLayout, this);
        }
        
        Bundle args = new Bundle();
		args.putBoolean("cancelable", false);
		LoadingDialog.setMessage(args, getString(R.string.canceling_collectbook));
		// The dialog is built once here and cannot be cancelled by the user; showLoadingDialog and
		// hideLoadingDialog reuse it, so neither may run before onCreate reaches this point.
		loadingDialog = LoadingDialog.newInstance(args);
        
	}

	/*
	 * 加载对话框相关
	 */
	private LoadingDialog loadingDialog;
	public final void showLoadingDialog() {
		loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
	}
	public final void hideLoadingDialog() {
		loadingDialog.dismiss();
	}

}
