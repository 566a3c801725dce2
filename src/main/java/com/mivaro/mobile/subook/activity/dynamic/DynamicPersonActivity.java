/*
 * Shows a user's profile header and activity list, for the signed-in user or another user as
 * chosen by the is_self and cust_no extras. onCreate wires the header views to onClick and calls
 * loadData, which runs PersonDynamicTask for the list. With a network, onResume runs
 * DynamicPersonLoader for the profile; for the signed-in user it also sets the header background
 * and fetches experience data. onClick routes header taps to other screens and toggles following
 * through AddAttentionTask or CancelAttentionTask. Both back controls return isAttention to the
 * caller.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.AttentionActivity;
import com.mivaro.mobile.subook.activity.usercenter.BookExcerptActivity;
import com.mivaro.mobile.subook.activity.usercenter.BookReviewActivity;
import com.mivaro.mobile.subook.activity.usercenter.CollectActivity;
import com.mivaro.mobile.subook.activity.usercenter.FansActivity;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.activity.usercenter.MySubscriptionActivity;
import com.mivaro.mobile.subook.activity.usercenter.PersonalCenterAccountActivity;
import com.mivaro.mobile.subook.adapter.bookstore2.DynamicAdapter;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.comment.Comment;
import com.mivaro.mobile.subook.model.UserInfo;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人动态页
 */
public class DynamicPersonActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	private RelativeLayout headerLayout;
	ImageView headerPic;
	TextView nickname;
	TextView attentionNum;
	TextView fansNum;
	Button attentionButton;

	ImageView levelIcon;
	private LinearLayout expLayout;
	ProgressBar levelProgress;
	TextView expDetail;

	TextView motto;
	TextView collectBook;
	TextView bookReview;
	TextView excerpt;
	TextView subscription;

	View footerView;
	LinearLayout loadingLayout;
	/**
	 * 动态列表
	 */
	private ListView listView;
	/**
	 * 动态列表适配器
	 */
	DynamicAdapter adapter;

	List<Comment> items = new ArrayList<Comment>();
	UserInfo userInfo = new UserInfo();
	/**
	 * Set through markLoaded. It decides whether a later network failure shows the full error
	 * screen or only the footer error.
	 */
	boolean hasLoaded = false;
	private final long pageLimit = 999999999;
	int pageSize = 20;
	long userId;

	boolean isSelf;
	/**
	 * Replaced in onCreate by the cust_no extra, which is null when the caller did not supply it.
	 */
	String custNo = "";
	/**
	 * Chooses between cancelling and adding a follow in onClick, and is handed back to the caller
	 * by returnResult.
	 */
	boolean isAttention = false;
	private Typeface boldTypeface;
	private Typeface typeface;

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.secondary_title_back:
				// Both the title back button and the system back key go through returnResult.
				returnResult();
				break;
			case R.id.login_btn:
				intent = new Intent(this, LoginActivity.class);
				// Request code 2004 lets onActivityResult reload the page after a successful
				// login.
				startActivityForResult(intent, 2004);
				break;
			case R.id.error_refresh:
			case R.id.reload_btn:
				// Retry always reloads the list, and reloads the profile too only while the list
				// has never loaded.
				loadData();
				if (DeviceUtils.isNetworkAvailable(this) && !hasLoaded) {
					new DynamicPersonLoader(this, (byte) 0).execute();
				}
				break;
			case R.id.personal_dynamic_header_pic:
				if(isSelf) {
					intent = new Intent(this, PersonalCenterAccountActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.personal_dynamic_attention:
			case R.id.personal_dynamic_attention_num:
				intent = new Intent(this, AttentionActivity.class);
				// On another user's page, each of these target screens also receives that user's
				// number, under custNo or hisCustNum.
				if (isSelf) {
					intent.putExtra("isMyAttemtion", true);
				} else {
					intent.putExtra("isMyAttemtion", false);
					intent.putExtra("custNo", custNo);
				}
				startActivity(intent);
				break;
			case R.id.personal_dynamic_fans:
			case R.id.personal_dynamic_fans_num:
				intent = new Intent(this, FansActivity.class);
				if (isSelf) {
					intent.putExtra("isMyFans", true);
				} else {
					intent.putExtra("isMyFans", false);
					intent.putExtra("custNo", custNo);
				}
				startActivity(intent);
				break;
			case R.id.personal_dynamic_attention_operation:
				// Following needs both a network and an active login. A logged-out user goes to
				// LoginActivity without a request code, so onActivityResult does not reload after
				// that login.
				if(DeviceUtils.isNetworkAvailable(this)) {
					UserManager userManager = (UserManager) app.getManager("user");
					if(userManager.isActive()) {
						if (isAttention) {
							new CancelAttentionTask(this, (byte) 0).execute();
						} else {
							new AddAttentionTask(this, (byte) 0).execute();
						}
					} else {
						startActivity(new Intent(this, LoginActivity.class));
					}
				} else {
					ToastUtil.showToastRes(R.string.networkerror);
				}
				break;
			// isMyAttemtion and isMyFans are true for the signed-in user, while hisCollect,
			// myBookReview and hisBookExcerpt are true only for another user's page.
			case R.id.personal_dynamic_collectbook:
				intent = new Intent(this, CollectActivity.class);
				if (isSelf) {
					intent.putExtra("hisCollect", false);
				} else {
					intent.putExtra("hisCollect", true);
					intent.putExtra("hisCustNum", custNo);
				}
				startActivity(intent);
				break;
			case R.id.personal_dynamic_bookreview:
				intent = new Intent(this, BookReviewActivity.class);
				if (isSelf) {
					intent.putExtra("myBookReview", false);
				} else {
					intent.putExtra("myBookReview", true);
					intent.putExtra("hisCustNum", custNo);
				}
				startActivity(intent);
				break;
			case R.id.personal_dynamic_excerpt:
				intent = new Intent(this, BookExcerptActivity.class);
				if (isSelf) {
					intent.putExtra("hisBookExcerpt", false);
				} else {
					intent.putExtra("hisBookExcerpt", true);
					intent.putExtra("hisCustNum", custNo);
				}
				startActivity(intent);
				break;
			case R.id.personal_dynamic_subscription:
				intent = new Intent(this, MySubscriptionActivity.class);
				if (isSelf) {
					// Subscriptions take a type extra instead of a flag: 1000 for the signed-in
					// user, and 1001 plus custNo for another user.
					intent.putExtra("type", 1000);
				} else {
					intent.putExtra("type", 1001);
					intent.putExtra("custNo", custNo);
				}
				startActivity(intent);
				break;
		}
	}



	final void loadData() {
		// With a network the list task runs. Without one, a page that already has rows gets a
		// footer error; otherwise the footer is hidden and the error screen is shown with this
		// activity as listener, so its retry reaches onClick.
		if (DeviceUtils.isNetworkAvailable(this)) {//网络正常
			new PersonDynamicTask(this, (byte) 0).execute();
		} else {
			if (hasLoaded) {
				setFooterStateWithText(footerView, LoadState.ERROR, getString(R.string.networkerror));
			} else {
				footerView.setVisibility(View.GONE);
				showNoNetworkError(loadingLayout, this);
			}
		}
	}

	// 标记动态列表已加载过
	static boolean markLoaded(DynamicPersonActivity activity) {
		// Static so code holding the activity can flag the list as loaded; always returns true.
		activity.hasLoaded = true;
		return true;
	}

	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("isAttention",isAttention);
		// Result code 200 carries isAttention, so the calling screen receives the current follow
		// state.
		setResult(200, intent);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 2004:
				// Only result code 1 from the login screen triggers a reload of the list and, with
				// a network, of the profile.
				if (resultCode == 1) {
					loadData();
					if (DeviceUtils.isNetworkAvailable(DynamicPersonActivity.this)) {//网络正常
						new DynamicPersonLoader(this, (byte) 0).execute();
					}
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		returnResult();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_person);
		this.className = getResources().getString(R.string.activity_personalcenter_dynamic);
		context = this;
		boldTypeface = SNApplication.getInstance().bookTypeface;
		typeface = SNApplication.getInstance().defaultTypeface;
		// isSelf defaults to false, so a missing extra shows the page as another user's.
		isSelf = getIntent().getBooleanExtra("is_self", false);
		custNo = getIntent().getStringExtra("cust_no");


		findViewById(R.id.secondary_title_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.secondary_title);
		if (isSelf) {
			this.className = getResources().getString(R.string.activity_personalcenter_myactivities);
			title.setText(R.string.dynamic_mine);
		} else {
			this.className = getResources().getString(R.string.activity_personalcenter_hisactivities);
			title.setText(R.string.dynamic_person);
		}

		headerLayout = (RelativeLayout) findViewById(R.id.personal_dynamic_header);
		headerPic = (ImageView) findViewById(R.id.personal_dynamic_header_pic);
		nickname = (TextView) findViewById(R.id.personal_dynamic_nickname);
		attentionNum = (TextView) findViewById(R.id.personal_dynamic_attention_num);
		fansNum = (TextView) findViewById(R.id.personal_dynamic_fans_num);
		attentionButton = (Button) findViewById(R.id.personal_dynamic_attention_operation);
		motto = (TextView) findViewById(R.id.personal_dynamic_motto);
		bookReview = (TextView) findViewById(R.id.personal_dynamic_bookreview);
		collectBook = (TextView) findViewById(R.id.personal_dynamic_collectbook);
		excerpt = (TextView) findViewById(R.id.personal_dynamic_excerpt);
		subscription = (TextView) findViewById(R.id.personal_dynamic_subscription);
		TextView attentionText = (TextView) findViewById(R.id.personal_dynamic_attention);
		TextView fansText = (TextView) findViewById(R.id.personal_dynamic_fans);

		// Only other users get the follow button and the fixed header drawable; the signed-in
		// user's header background is set from UserManager in onResume.
		if (isSelf) {
			attentionButton.setVisibility(View.GONE);
		} else {
			attentionButton.setVisibility(View.VISIBLE);
			headerLayout.setBackgroundResource(R.drawable.bg_dynamic_person_header);
		}

		nickname.setTypeface(typeface);
		attentionNum.setTypeface(boldTypeface);
		fansNum.setTypeface(boldTypeface);
		motto.setTypeface(typeface);
		collectBook.setTypeface(typeface);
		bookReview.setTypeface(typeface);
		excerpt.setTypeface(typeface);
		subscription.setTypeface(typeface);
		attentionButton.setTypeface(boldTypeface);
		attentionText.setTypeface(typeface);
		fansText.setTypeface(typeface);

		attentionNum.setOnClickListener(this);
		fansNum.setOnClickListener(this);
		attentionButton.setOnClickListener(this);
		collectBook.setOnClickListener(this);
		bookReview.setOnClickListener(this);
		excerpt.setOnClickListener(this);
		subscription.setOnClickListener(this);
		attentionText.setOnClickListener(this);
		fansText.setOnClickListener(this);
		headerPic.setOnClickListener(this);

		levelIcon = (ImageView) findViewById(R.id.iv_dynamic_level);
		levelIcon.setOnClickListener(this);
		expLayout = (LinearLayout) findViewById(R.id.ll_dynamic_person_exp);
		expLayout.setOnClickListener(this);
		TextView levelText = (TextView) findViewById(R.id.tv_dynamic_exp);
		levelText.setTypeface(boldTypeface);
		levelProgress = (ProgressBar) findViewById(R.id.pg_dynamic_level);
		expDetail = (TextView) findViewById(R.id.tv_dynamic_exp_detail);
		expDetail.setTypeface(boldTypeface);

		footerView = createListFooter(DynamicPersonActivity.this);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		listView = (ListView) findViewById(R.id.personal_dynamic_lv);
		adapter = new DynamicAdapter(DynamicPersonActivity.this, true);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);

		// loadData runs after all views exist, because both of its branches touch footerView or
		// loadingLayout.
		loadData();
		setStatusBarColor(R.color.transparent);
		// Translucent status is only available from KitKat on; FLAG_LAYOUT_NO_LIMITS lets the
		// window extend beyond the screen edges.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private AbsListView.OnScrollListener scrollListener = new ScrollLoadListener(this);

	@Override
	protected void onResume() {
		// The profile is fetched again on every resume with a network, including after returning
		// from screens opened here.
		if (DeviceUtils.isNetworkAvailable(DynamicPersonActivity.this)) {
			new DynamicPersonLoader(this, (byte) 0).execute();
		}
		// Level and experience views show only on the signed-in user's page; ExpInfoTask also
		// needs an active login and a network.
		if (isSelf) {
			SNApplication app = SNApplication.getInstance();
			UserManager userManager = (UserManager) app.getManager("user");
			Bitmap bitmap = userManager.getBackgroundBitmap();
			// The header background comes from the bitmap UserManager holds for the signed-in
			// user.
			headerLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			levelIcon.setVisibility(View.VISIBLE);
			expLayout.setVisibility(View.VISIBLE);
			UserManager manager = (UserManager)SNApplication.getInstance().getManager("user");
			String userId = manager.getUserId();
			if (manager.isActive() && DeviceUtils.isNetworkAvailable(this.getApplicationContext())) {
				new ExpInfoTask(this, userId).execute();
			}
		} else {
			levelIcon.setVisibility(View.GONE);
			expLayout.setVisibility(View.GONE);
		}
		super.onResume();
	}
}
