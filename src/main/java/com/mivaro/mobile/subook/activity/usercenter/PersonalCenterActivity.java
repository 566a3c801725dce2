/*
 * Runs the personal center hub, which shows the user's avatar, follow, fan and content counts and
 * login state, plus entries to account, purchase, message, settings and other pages. Each entry
 * that needs an account first checks userManager.isActive(), and if that fails it opens
 * LoginActivity for result instead. refreshUserInfo fills the views from the current UserInfo, or
 * falls back to showLoggedOut; it needs userManager and every view bound, so onCreate calls it
 * last. onResume syncs the night-mode label with the stored preference. When the user is signed in
 * and online, onResume also starts LoadExpInfoTask, TimestampSyncThread and UserInfoThread, each
 * handed this activity.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.dynamic.DynamicActivity;
import com.mivaro.mobile.subook.activity.dynamic.DynamicPersonActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.core.PageRenderer;
import com.mivaro.mobile.subook.model.UserInfo;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

public class PersonalCenterActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Package-private and set in onCreate; every click and refresh path reads it, so it must be
	 * set before any listener is attached.
	 */
	com.mivaro.mobile.subook.auth.bookmark.UserManager userManager;
	/**
	 * Fetched from app under the "check_update" key in onCreate.
	 */
	private com.mivaro.mobile.subook.auth.bookmark.StartupManager updateManager;

	private ImageView shabiImageView;
	private LinearLayout attentionLayout;
	private TextView attentionCountView;
	private LinearLayout fansLayout;
	private TextView fanCountView;
	private Button loginButton;
	private RelativeLayout loginLayout;
	private TextView nicknameView;
	ImageView levelIcon;
	ProgressBar levelProgress;
	TextView expView;
	private LinearLayout collectLayout;
	private TextView collectCountView;
	private LinearLayout reviewLayout;
	private TextView reviewCountView;
	private LinearLayout excerptLayout;
	private TextView excerptCountView;
	private LinearLayout subscriptionLayout;
	private TextView subscriptionCountView;
	private RelativeLayout accountLayout;
	private RelativeLayout myBoughtLayout;
	private RelativeLayout dynamicLayout;
	private RelativeLayout privilegeLayout;
	private RelativeLayout helpCenterLayout;
	private RelativeLayout messageCenterLayout;
	/**
	 * Package-private so same-package classes holding this activity can show it; showLoggedOut
	 * hides it.
	 */
	View newMessageDot;
	private RelativeLayout settingLayout;
	private View settingDot;
	private RelativeLayout shareLayout;
	private RelativeLayout nightModeLayout;
	private ImageView nightModeIcon;
	private TextView nightModeText;
	/**
	 * Static, so one value is shared by every instance and outlives any single activity.
	 */
	public static boolean newMessageDotShown;
	/**
	 * Forwarded as the messageLight and contactLight extras when the message center opens; both
	 * start false.
	 */
	boolean hasNewMessage;
	boolean hasNewContact;

	/**
	 * Created with the activity object and handed this activity.
	 */
	Handler handler=new PersonalCenterHandler(this);

	/**
	 * Package-private and final, so same-package classes holding this activity can trigger a
	 * redraw. The settings dot follows StartupManager.isApkHaveUpdate() whether or not anyone is
	 * signed in.
	 */
	final void refreshUserInfo() {
		if (com.mivaro.mobile.subook.auth.bookmark.StartupManager
				.isApkHaveUpdate()) {
			settingDot.setVisibility(View.VISIBLE);
		} else {
			settingDot.setVisibility(View.INVISIBLE);
		}

		if (userManager.isActive()) {
			UserInfo user = userManager.getCurrentUser();
			if (TextUtils.isEmpty(user.getPortraitUrl())) {
				shabiImageView.setImageResource(R.drawable.icon_header_default);
			} else {
				ImageLoader.loadCircleImage(this, user.getPortraitUrl(),
						shabiImageView);
			}
			// A zero count is written as the literal "0" and skips
			// LayoutStatsUtils.formatCountText; any other count goes through the formatter.
			if (user.getAttentionCount() != 0) {
				attentionCountView.setText(LayoutStatsUtils.formatCountText(this, user.getAttentionCount()));
			} else {
				attentionCountView.setText("0");
			}
			if (user.getFanCount() != 0) {
				fanCountView.setText(LayoutStatsUtils.formatCountText(this, user.getFanCount()));
			} else {
				fanCountView.setText("0");
			}
			// Signed in: the nickname block shows and the login button is removed from layout.
			loginLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(user.getDisplayName())) {
				nicknameView.setText(user.getDisplayName());
			} else {
				nicknameView.setText(getResources().getString(
						R.string.anonymous));
			}
			// Unlike follow and fan counts, these four counts go through the formatter even when
			// they are zero.
			collectCountView.setText(LayoutStatsUtils.formatCountText(this, user.getFavoriteCount()));
            reviewCountView.setText(LayoutStatsUtils.formatCountText(this, user.getCommentCount()));
            excerptCountView.setText(LayoutStatsUtils.formatCountText(this, user.getExcerptCount()));
            subscriptionCountView.setText(LayoutStatsUtils.formatCountText(this, user
                    .getSubscriptionCount()));
        }else {
        	showLoggedOut();
		}
	}

	/**
	 * Shows placeholder dashes and a different header icon from the signed-in default, and hides
	 * the message dot. The nickname and level views are left untouched.
	 */
	private void showLoggedOut() {
		shabiImageView.setImageResource(R.drawable.icon_personcenter_header);
		attentionCountView.setText(R.string.double_dash);
		fanCountView.setText(R.string.double_dash);
        loginButton.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
		collectCountView.setText(getString(R.string.double_dash));
		reviewCountView.setText(getString(R.string.double_dash));
		excerptCountView.setText(getString(R.string.double_dash));
		subscriptionCountView.setText(getString(R.string.double_dash));
		newMessageDot.setVisibility(View.GONE);
	}

	private void gotoLogin() {
		Intent loginIntent = new Intent(this, LoginActivity.class);
		// Launched with request code 0; other entries here use 4, 5 and 6.
		startActivityForResult(loginIntent, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the user's own profile: is_self is true and cust_no carries the current user id.
		case R.id.iv_header:// 头像点击
			if (userManager.isActive()) {
				Intent intent = new Intent(this, DynamicPersonActivity.class);
				intent.putExtra("is_self", true);
				intent.putExtra("cust_no", userManager.getUserId());
				startActivity(intent);
			} else {
				gotoLogin();
			}
			break;
		case R.id.ll_attention: // 关注点击
			if (userManager.isActive()) {
				startActivity(new Intent(this, AttentionActivity.class));
			} else {
				gotoLogin();
			}
			break;
		case R.id.ll_fans: // 粉丝点击
			if (userManager.isActive()) {
				Intent intent = new Intent(this, FansActivity.class);
				intent.putExtra("isMyFans", true);
				startActivity(intent);
			} else {
				gotoLogin();
			}
			break;
		case R.id.btn_login: // 登录按钮点击
			gotoLogin();
			break;
		case R.id.ll_collect: // 收藏点击
			if (userManager.isActive()) {
				startActivity(new Intent(this, CollectActivity.class));
			} else {
				gotoLogin();
			}
			break;
		case R.id.ll_book_review: // 书评点击
			if (userManager.isActive()) {
				startActivityForResult(
						new Intent(this, BookReviewActivity.class), 6);
			} else {
				gotoLogin();
			}
			break;
		case R.id.ll_book_excerpt: // 书摘点击
			if (userManager.isActive()) {
				startActivityForResult(
						new Intent(this, BookExcerptActivity.class), 5);
			} else {
				gotoLogin();
			}
			break;
		case R.id.ll_subscription: // 订阅点击
			if (userManager.isActive()) {
				startActivity(new Intent(this, MySubscriptionActivity.class)
						.putExtra("type", 1000));
			} else {
				gotoLogin();
			}
			break;
		case R.id.rl_acount: // 我的账户按钮点击
			if (userManager.isActive()) {
				startActivity(new Intent(this, PersonalCenterAccountActivity.class));
			} else {
				gotoLogin();
			}
			break;
		case R.id.rl_mybought: // 我购买的按钮点击
			// The network is checked before login here, so an offline user gets a toast rather
			// than the login page.
			if (!DeviceUtils.isNetworkAvailable(SNApplication.getInstance())) {
				ToastUtil.showToastRes(R.string.no_networkerror);
			} else {
				if (userManager.isActive()) {
					startActivityForResult(new Intent(PersonalCenterActivity.this,
							MyBoughtActivity.class), 4);
				} else {
					gotoLogin();
				}
			}
			break;
		case R.id.rl_dynamic: // 动态按钮点击
			// Dynamic, help center, message center, settings and share open with no login check.
			startActivity(new Intent(this, DynamicActivity.class));
			break;
		case R.id.rl_privilege: // 我的特权点击
			if (!DeviceUtils.isNetworkAvailable(SNApplication.getInstance())) {
				ToastUtil.showToastRes(R.string.no_networkerror);
			} else {
				if (userManager.isActive()) {
					// 跳转内部链接页面
					Intent intent = new Intent(this, InnerLinkActivity.class);
					// The page URL is EnvConfig.mobileBaseUrl plus a fixed path, and
					// InnerLinkActivity receives it as the "url" extra.
					intent.putExtra("url", EnvConfig.mobileBaseUrl
							+ "page/myPrivilege.go");
					startActivity(intent);
				} else {
					gotoLogin();
				}
			}
			break;
		case R.id.rl_helpcenter: // 帮助中心点击
			startActivity(new Intent(this, HelpCenterActivity.class));
			break;
		case R.id.rl_messagecenter: // 消息中心点击
			Intent messageIntent = new Intent(this,
					PersonalCenterMessageCenterActivity.class);
			// Both flags ride along so the message center receives this activity's current values.
			messageIntent.putExtra("messageLight", hasNewMessage);
			messageIntent.putExtra("contactLight", hasNewContact);
			startActivity(messageIntent);
			break;
		case R.id.rl_setting: // 设置点击
			Intent settingIntent = new Intent(this, SettingActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.rl_share: // 好友分享点击
			Intent intent = new Intent(this, InnerLinkActivity.class);
			intent.putExtra("url", EnvConfig.mobileBaseUrl + "page/share.go");
			startActivity(intent);
			break;
		case R.id.rl_nightmode: // 夜间模式点击
			// A stored 0 becomes 1, and the label then shows the day-mode string, the mode a
			// second tap would return to. Any nonzero value goes back to 0.
			if (SNApplication.getPreferences().getNightMode() == 0) {
				SNApplication.getPreferences().setNightMode(1);
				nightModeText.setText(SNApplication.getInstance()
						.getResources().getString(R.string.day_mode));
				nightModeIcon
						.setBackgroundResource(R.drawable.icon_personal_daymode);
			} else {
				SNApplication.getPreferences().setNightMode(0);
				nightModeText.setText(SNApplication.getInstance()
						.getResources().getString(R.string.night_mode));
				nightModeIcon
						.setBackgroundResource(R.drawable.icon_personal_nightmode2);
			}
			// Both run only after the new preference value has been written.
			updateDimOverlay();
			PageRenderer.applyTheme();
			break;
		// Only one of these two back ids exists, depending on which title layout onCreate
		// inflated.
		case R.id.fragment_secondary_title_back:
		case R.id.secondary_title_back:
			finish();
			break;
		default:
			break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        className = getResources().getString(
                R.string.activity_personalcenter_personalcenter);
        // Both managers are fetched first, before any listener or refreshUserInfo can read them.
        updateManager = (com.mivaro.mobile.subook.auth.bookmark.StartupManager) app
                .getManager("check_update");
        userManager = (UserManager) app.getManager("user");
        setStatusBarColor(R.color.transparent);
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.top_title_layout);
        titleLayout.setOnClickListener(null);
        // Same title switch as the account page, but with RelativeLayout params: title_height with
        // the transparent layout on API 19 and up, otherwise secondary_title_height with
        // FLAG_LAYOUT_NO_LIMITS cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// android4.4及以上版本
            int titleHeight = (int) getResources().getDimension(R.dimen.title_height);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, titleHeight);
            titleLayout.setLayoutParams(params);
            View titleView = LayoutInflater.from(this).inflate(R.layout.tran_secondray_title, null);
            titleLayout.addView(titleView);
            findViewById(R.id.secondary_title_back).setOnClickListener(this);
            TextView textView = (TextView) findViewById(R.id.secondary_title);
            textView.setText(R.string.title_center);
        } else {
            int titleHeight = (int) getResources().getDimension(R.dimen.secondary_title_height);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, titleHeight);
            titleLayout.setLayoutParams(params);
            View titleView = LayoutInflater.from(this).inflate(R.layout.fragment_secondary_title, null);
            titleLayout.addView(titleView);
            findViewById(R.id.fragment_secondary_title_back).setOnClickListener(this);
            TextView textView = (TextView) findViewById(R.id.fragment_secondary_title);
            textView.setText(R.string.title_center);
            textView.setVisibility(View.VISIBLE);
            findViewById(R.id.fragment_secondary_title_layout).setBackgroundResource(R.drawable.bg_toptitle_menu1);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        shabiImageView = (ImageView) findViewById(R.id.iv_header);
        attentionLayout = (LinearLayout) findViewById(R.id.ll_attention);
        attentionCountView = (TextView) findViewById(R.id.tv_attention_count);
        fansLayout = (LinearLayout) findViewById(R.id.ll_fans);
        fanCountView = (TextView) findViewById(R.id.tv_fan_count);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginLayout = (RelativeLayout) findViewById(R.id.rl_login);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        levelIcon = (ImageView) findViewById(R.id.iv_level);
        levelProgress = (ProgressBar) findViewById(R.id.progressbar_lv);
        expView = (TextView) findViewById(R.id.tv_exp);
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        collectCountView = (TextView) findViewById(R.id.tv_collect_count);
        reviewLayout = (LinearLayout) findViewById(R.id.ll_book_review);
        reviewCountView = (TextView) findViewById(R.id.tv_book_review_count);
        excerptLayout = (LinearLayout) findViewById(R.id.ll_book_excerpt);
        excerptCountView = (TextView) findViewById(R.id.tv_book_excerpt_count);
        subscriptionLayout = (LinearLayout) findViewById(R.id.ll_subscription);
        subscriptionCountView = (TextView) findViewById(R.id.tv_subscription_count);
        accountLayout = (RelativeLayout) findViewById(R.id.rl_acount);
        myBoughtLayout = (RelativeLayout) findViewById(R.id.rl_mybought);
        dynamicLayout = (RelativeLayout) findViewById(R.id.rl_dynamic);
        privilegeLayout = (RelativeLayout) findViewById(R.id.rl_privilege);
        helpCenterLayout = (RelativeLayout) findViewById(R.id.rl_helpcenter);
		messageCenterLayout = (RelativeLayout) findViewById(R.id.rl_messagecenter);
		newMessageDot = findViewById(R.id.view_new_message);
		settingLayout = (RelativeLayout) findViewById(R.id.rl_setting);
		settingDot = findViewById(R.id.view_setting);
		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
		nightModeLayout = (RelativeLayout) findViewById(R.id.rl_nightmode);
		nightModeIcon = (ImageView) findViewById(R.id.iv_nightmode);
		nightModeText = (TextView) findViewById(R.id.view_nightmode);

        // Every row routes to onClick, where the view id selects the branch.
        shabiImageView.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        reviewLayout.setOnClickListener(this);
        excerptLayout.setOnClickListener(this);
        subscriptionLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        myBoughtLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        privilegeLayout.setOnClickListener(this);
        helpCenterLayout.setOnClickListener(this);
        messageCenterLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        nightModeLayout.setOnClickListener(this);

        // Must come after all findViewById calls, since it writes to nearly every view bound
        // above.
        refreshUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The level query runs only when the user is signed in and online.
        if (userManager.isActive()
                && DeviceUtils.isNetworkAvailable(getApplicationContext())) {
            // 等级信息查询
            LoadExpInfoTask task = new LoadExpInfoTask(this, userManager.getUserId());
            task.execute();
        }

        // Sets the label and icon from the stored preference each time the page returns.
        if (SNApplication.getPreferences().getNightMode() == 0) {
            nightModeIcon
                    .setBackgroundResource(R.drawable.icon_personal_nightmode2);
            nightModeText.setText(SNApplication.getInstance().getResources().getString(R.string.night_mode));
        } else {
            nightModeIcon
                    .setBackgroundResource(R.drawable.icon_personal_daymode);
            nightModeText.setText(SNApplication.getInstance().getResources().getString(R.string.day_mode));
        }
        // Signed in and online starts the sync and user-info threads; signed in but offline
        // refreshes nothing here; signed out redraws the placeholders.
        if (userManager.isActive()) {
            if(DeviceUtils.isNetworkAvailable(getApplicationContext())) {
                new TimestampSyncThread(this).start();
                new UserInfoThread(this).start();
            }
        } else {
            showLoggedOut();
        }
    }

}
