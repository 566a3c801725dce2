/*
 * Shows the signed-in user's friend activity list with pull-to-refresh and a paging footer.
 * createView registers a login broadcast receiver, builds the new-message banner and the footer
 * retry button, attaches the listeners, then either loads data or shows a login prompt. onDestroy
 * unregisters the receiver. The firstLoad flag decides whether a load goes through the refresh
 * header or starts FriendDynamicTask directly. It also decides whether a network failure replaces
 * the list with an error screen or only marks the footer.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookstore2.DynamicAdapter;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.comment.Comment;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.view.OnRefreshCompleteListener;
import com.mivaro.mobile.subook.utils.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友动态
 */
public class DynamicFriendFragment extends BaseFragment implements OnRefreshCompleteListener {
	View newMessageView;
	private TextView newMessageText;
	/**
	 * 下拉刷新组件
	 */
	PullToRefreshView refreshView;
	/**
	 * 动态列表
	 */
	ListView listView;
	/**
	 * 动态列表适配器
	 */
	DynamicAdapter adapter;
	LinearLayout loadingLayout;
	Context context;

	/**
	 * ListView的脚部提示
	 */
	View footerView;
	View footerContent;

	List<Comment> items = new ArrayList<Comment>();

	/**
	 * Starts true, and onRefreshComplete sets it back to true, so a pull-down refresh is handled
	 * like a load from the start.
	 */
	boolean firstLoad = true;

	String userId;
	long lastId;
	private final long maxTimestamp = 999999999;
	int pageSize = 20;

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		this.context = getActivity();
		UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
		this.userId = userManager.getUserId();
		View convertView = inflater.inflate(R.layout.fragment_dynamic_friend, container, false);
		// 注册登录成功通知
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_login_success");
		// Registered on the activity context, which onDestroy uses again to unregister. The
		// receiver field is already set here because field initializers run before any method.
		context.registerReceiver(loginReceiver, intentFilter);
		loadingLayout = (LinearLayout) convertView.findViewById(R.id.loading_layout);
		newMessageView = LayoutInflater.from(getActivity()).inflate(R.layout.view_new_message, null);
		newMessageText = (TextView) newMessageView.findViewById(R.id.dyanmic_new_msg);
		newMessageText.setTypeface(SNApplication.getInstance().bookTypeface);
		newMessageText.setOnClickListener(newMessageClickListener);
		// The footer's retry button shares the listener used by the full no-network screen.
		View.OnClickListener footerClickListener = retryClickListener;
		View footer = LayoutInflater.from(SNApplication.getInstance().getApplicationContext())
				.inflate(R.layout.view_listview_footer, null);
		TextView footerText = (TextView) footer.findViewById(R.id.footer_text);
		Button refreshButton = (Button) footer.findViewById(R.id.error_refresh);
		refreshButton.setTypeface(SNApplication.getInstance().bookTypeface);
		footerText.setTypeface(SNApplication.getInstance().defaultTypeface);
		refreshButton.setOnClickListener(footerClickListener);
		footerView = footer;
		footerContent = footerView.findViewById(R.id.footer_view);
		refreshView = (PullToRefreshView) convertView.findViewById(R.id.pull_refresh_view);
		adapter = new DynamicAdapter((BaseActivity) getActivity(), false);
		listView = (ListView) convertView.findViewById(R.id.dynamic_friend_lv);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		refreshView.setTextTypeface(SNApplication.getInstance().bookTypeface);
		refreshView.setOnRefreshListener(this);
		listView.setOnScrollListener(scrollListener);

		// Logged-out users get an empty userId, a hidden list and a login prompt instead of a
		// load.
		if (((UserManager) SNApplication.getInstance().getManager("user")).isActive()) {
			loadFriends();
		} else {
			userId = "";
			refreshView.setVisibility(View.GONE);
			showNeedLogin(loadingLayout, loginClickListener, app.getResources().getString(R.string.dynamic_need_login_tip));
		}
		// Runs whether or not the user is logged in.
		new ContactTimestampTask(this, (byte) 0).execute();

		return convertView;
	}

	@Override
	public void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so that case is swallowed; context is still null if createView never
			// ran.
			if (context != null && loginReceiver != null) {
				context.unregisterReceiver(loginReceiver);
			}
		} catch (IllegalArgumentException e) {
			// not registered
		}
		super.onDestroy();
	}

	private AbsListView.OnScrollListener scrollListener = new DynamicFriendScrollListener(this);


	final void loadFriends() {
		if (DeviceUtils.isNetworkAvailable(context)) {
			// On a first load the refresh header is started instead of running the task directly.
			if (firstLoad) {
				refreshView.startRefreshing();
			} else {
				new FriendDynamicTask(this, (byte) 0).execute();
			}
		} else {
			// Without a network, an empty first screen is swapped for a full error view with
			// retry. A list that has already loaded keeps its rows and shows the error in the
			// footer.
			if (firstLoad) {
				refreshView.setVisibility(View.GONE);
				showNoNetworkError(loadingLayout, retryClickListener);
				loadingLayout.setVisibility(View.VISIBLE);
			} else {
				setFooterStateWithText(footerView, LoadState.ERROR, app.getResources().getString(R.string.networkerror));
			}
		}
	}



	private View.OnClickListener newMessageClickListener = new DynamicFriendMessageClickListener(this);
	View.OnClickListener retryClickListener = new DynamicFriendEmptyClickListener(this);

	View.OnClickListener loginClickListener = new DynamicFriendLoginClickListener(this);


	@Override
	public final void onRefreshComplete() {
		firstLoad = true;
		if (DeviceUtils.isNetworkAvailable(context)) {
			// The new-message banner and the footer are hidden while fresh data is fetched.
			newMessageView.setVisibility(View.GONE);
			footerContent.setVisibility(View.GONE);
			new FriendDynamicTask(this, (byte) 0).execute();
		} else {
			// The header is reset so the refresh spinner stops. Existing rows stay and a toast
			// explains the failure; with no rows, the full error screen replaces the list.
			refreshView.resetHeader();
			if (items.size() > 0) {
				ToastUtil.showToastRes(R.string.no_networkerror);
			} else {
				refreshView.setVisibility(View.GONE);
				showNoNetworkError(loadingLayout, retryClickListener);
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this);
}
