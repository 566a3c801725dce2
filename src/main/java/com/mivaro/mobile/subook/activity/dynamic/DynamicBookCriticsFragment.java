/*
 * Lists book critics for the books on the user's shelf. createView stores the context and user id
 * and registers batchOverReceiver for "action_batch_over". It then sets up the list with
 * BookCriticsAdapter and an item click listener before calling loadData. loadData builds the
 * comma-separated bookIds once, then starts BookCriticsListTask; offline, it shows the no-network
 * view with retryListener. onDestroy unregisters the receiver.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookstore2.BookCriticsAdapter;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.comment.BookSummary;
import com.mivaro.mobile.subook.dao.BookshelfDao;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicBookCriticsFragment extends BaseFragment {

	protected static final String TAG = DynamicBookCriticsFragment.class
			.getSimpleName();
	Context context;
	/**
	 * Starts empty; loadBookIds fills it only while it is empty, so once built it is reused on
	 * later loads.
	 */
	String bookIds = "";
	String userId;
	List<BookSummary> items = new ArrayList<BookSummary>();
	// view
	LinearLayout loadingLayout;
	/** 点击网络更新 */
	View.OnClickListener retryListener = new BookCriticsRefreshListener(this);

	BookCriticsAdapter adapter;

	private ListView listView;

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		context = getActivity();
		userId = ((UserManager) SNApplication.getInstance().getManager(
				"user")).getUserId();
		// Inflated with attachToRoot false, so the fragment returns the view and its container
		// attaches it.
		final View view = inflater.inflate(R.layout.fragment_dynamic_book_critics, container,false);
		// batch over receiver
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("action_batch_over");
		// Registered on the activity context, so onDestroy must unregister it on that same
		// context.
		context.registerReceiver(batchOverReceiver, mFilter);

		loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);

		adapter = new BookCriticsAdapter(this, context);
		listView = (ListView) view.findViewById(R.id.dynamic_bookcritics_lv);
		// 关闭fast scroller
		listView.setFastScrollEnabled(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BookCriticsItemClickListener(this));

		loadData();

		return view;
	}

	/**
	 * 加载数据
	 */
	final void loadData() {
		if (DeviceUtils.isNetworkAvailable(context)) {
			loadBookIds();
			new BookCriticsListTask(this).execute();
		} else {
			showNoNetworkError(loadingLayout, retryListener);
		}
	}

	/**
	 * Joins the shelf book ids with commas and no trailing comma. For example, ids 11, 22 and 33
	 * give "11,22,33", and one id 11 gives "11". An empty shelf leaves the string empty, so the
	 * next call tries again.
	 */
	final void loadBookIds() {
		if (TextUtils.isEmpty(bookIds)) {
			UserManager userManager = (UserManager) SNApplication
					.getInstance().getManager("user");
			SNApplication.getInstance().getManager("bookshelf");

			List<ShelfBook> bookIdList = new ArrayList<ShelfBook>();
			String userId = userManager.getUserId();
			bookIdList
					.addAll(BookshelfDao.getInstance().listOwnBooks(userId));
			for (int i = 0; i < bookIdList.size(); i++) {
				if ((i + 1) < bookIdList.size()) {
					bookIds += String.valueOf(bookIdList.get(i).getBookId())
							+ ",";
				} else {
					bookIds += String.valueOf(bookIdList.get(i).getBookId());
				}
			}

		}
	}

	@Override
	public void onDestroy() {
		// An IllegalArgumentException, raised when the receiver is not registered, is caught and
		// ignored, so destroy always reaches super.onDestroy.
		try {
			if (context != null && batchOverReceiver != null) {
				context.unregisterReceiver(batchOverReceiver);
			}
		} catch (IllegalArgumentException ig) {
		}

		super.onDestroy();
	}

	/**
	 * A field initializer, so the receiver exists when the fragment is constructed, well before
	 * createView registers it.
	 */
	private BroadcastReceiver batchOverReceiver = new UserChangeReceiver(this);
}
