/*
 * Shows the user's profile summary (portrait, nickname, follow and fan counts, favourite, review,
 * excerpt and subscription counts) above a menu of rows that each open another screen. createView
 * finds every view, takes the "user" and "check_update" managers from app, makes this fragment the
 * one click listener for every tappable view, then fills the page through refreshUserInfo.
 * onResume starts background work and re-syncs the night-mode row. userManager.isActive() decides
 * the layout: when false, counts show dashes, the login button replaces the profile block and most
 * taps lead to LoginActivity instead of their target.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.TitleLayout;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.dynamic.DynamicActivity;
import com.mivaro.mobile.subook.activity.dynamic.DynamicPersonActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.bookmark.StartupManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.core.PageRenderer;
import com.mivaro.mobile.subook.model.UserInfo;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends BaseFragment implements
		View.OnClickListener
{

	/**
	 * Static, so the flag is shared by every instance of this fragment and outlives any single
	 * view.
	 */
	public static boolean sNewMessageShown = false;

	/**
	 * 标题Layout
	 */
	private TitleLayout titleLayout;
	/**
	 * 用户动态项
	 */
	private RelativeLayout dynamicLayout;
	/**
	 * 我的特权项
	 */
	private RelativeLayout privilegeLayout;
	/**
	 * 帮助中心
	 */
	private RelativeLayout helpCenterLayout;
	/**
	 * 消息中心
	 */
	private RelativeLayout messageCenterLayout;
	/**
	 * 消息中心小红点
	 */
	View newMessageView;
	/**
	 * 设置项
	 */
	private RelativeLayout settingLayout;
	/**
	 * 提示有新版本的点
	 */
	private View settingDotView;
	/**
	 * 分享
	 */
	private RelativeLayout shareLayout;
	/**
	 * 夜间模式
	 */
	private RelativeLayout nightModeLayout;
	/**
	 * Icon and label of the night-mode row; onClick and onResume set them to name the mode a tap
	 * would switch to, not the current one.
	 */
	private ImageView nightModeIcon;
	private TextView nightModeText;
	/**
	 * Fetched from app under the key "check_update" in createView; this file only stores it.
	 */
	private StartupManager checkUpdateManager;

	/**
	 * 用户管理器
	 */
	UserManager userManager;

	/** 有新的消息标志 */
	boolean hasNewMessage;
	/** 有新的联系人标志 */
	boolean hasNewContact;
	/**
	 * 头像
	 */
	private ImageView headerImage;
	/**
	 * 关注的人
	 */
	private LinearLayout attentionLayout;
	/**
	 * 关注数
	 */
	private TextView attentionCount;
	/**
	 * 粉丝数
	 */
	private LinearLayout fansLayout;
	private TextView fanCount;
	/**
	 * 注册/登录按钮
	 */
	private Button loginButton;
	/**
	 * 用户头像、昵称等的RelativeLayout
	 */
	private RelativeLayout loginLayout;
	/**
	 * 用户昵称
	 */
	private TextView nicknameText;
	/**
	 * 经验值等级图标
	 */
	ImageView levelImage;
	/**
	 * 经验值进度条
	 */
	ProgressBar levelProgress;
	/**
	 * 经验值数量
	 */
	TextView expText;
	/**
	 * 收藏条目的layout
	 */
	private LinearLayout collectLayout;
	/**
	 * 收藏条目的数量
	 */
	private TextView collectCount;
	/**
	 * 书评条目的layout
	 */
	private LinearLayout bookReviewLayout;
	/**
	 * 书评数量
	 */
	private TextView bookReviewCount;
	/**
	 * 摘录条目的layout
	 */
	private LinearLayout bookExcerptLayout;
	/**
	 * 摘录数量
	 */
	private TextView bookExcerptCount;
	/**
	 * 我的订阅条目的layout
	 */
	private LinearLayout subscriptionLayout;
	/**
	 * 订阅（合集）的数量
	 */
	private TextView subscriptionCount;
	/**
	 * 账户管理Layout
	 */
	private RelativeLayout accountLayout;
	/**
	 * 我的购买Layout
	 */
	private RelativeLayout myBoughtLayout;

	/**
	 * Created with this fragment as soon as the fragment object is built, before any view exists.
	 */
	Handler handler = new PersonalCenterFragmentHandler(this);

	/**
	 * 刷新页面上用户信息显示
	 */
	final void refreshUserInfo()
	{

		// 如果有新版本则显示更新的提示
		if (StartupManager.isApkHaveUpdate())
		{
			// The Settings dot follows StartupManager.isApkHaveUpdate() on every refresh;
			// INVISIBLE rather than GONE keeps its space in the row.
			settingDotView.setVisibility(View.VISIBLE);
		}
		else
		{
			settingDotView.setVisibility(View.INVISIBLE);
		}

		// Requires createView to have run first: every view field and userManager used below are
		// assigned only there and are used without null checks.
		if (userManager.isActive())
		{
			// 用户登录后才去读取最新的数据
			UserInfo userInfo = userManager.getCurrentUser();
			// 头像链接不为空则加载头像图片，否则显示默认头像
			if (TextUtils.isEmpty(userInfo.getPortraitUrl()))
			{
				// TextUtils.isEmpty treats a null and an empty URL alike, so both fall back to the
				// bundled default portrait.
				headerImage.setImageResource(R.drawable.icon_header_default);
			}
			else
			{
				ImageLoader.loadCircleImage(getActivity(),
						userInfo.getPortraitUrl(), headerImage);
			}
			// 关注
			if (userInfo.getAttentionCount() != 0)
			{
				// A zero count is written as the literal "0" without calling formatCountText; any
				// other value goes through it. The four counts further down have no such check, so
				// a zero there still reaches formatCountText.
				attentionCount.setText(LayoutStatsUtils.formatCountText(
						getActivity(), userInfo.getAttentionCount()));
			}
			else
			{
				attentionCount.setText("0");
			}
			// 粉丝
			if (userInfo.getFanCount() != 0)
			{
				fanCount.setText(LayoutStatsUtils
						.formatCountText(getActivity(), userInfo.getFanCount()));
			}
			else
			{
				fanCount.setText("0");
			}
			// The profile block and the login button are shown one at a time; showLoggedOutState
			// swaps them back.
			loginLayout.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
			// 用户昵称
			if (!TextUtils.isEmpty(userInfo.getDisplayName()))
			{
				// A null or empty display name falls back to the anonymous string.
				nicknameText.setText(userInfo.getDisplayName());
			}
			else
			{
				nicknameText.setText(getResources().getString(
						R.string.anonymous));
			}
			// 收藏数量
			collectCount
					.setText(LayoutStatsUtils.formatCountText(getActivity(),
							userInfo.getFavoriteCount()));

			// 书评
			bookReviewCount.setText(LayoutStatsUtils.formatCountText(
					getActivity(), userInfo.getCommentCount()));
			// 摘录
			bookExcerptCount.setText(LayoutStatsUtils.formatCountText(
					getActivity(), userInfo.getExcerptCount()));
			// 我的订阅（合集）
			subscriptionCount.setText(LayoutStatsUtils.formatCountText(
					getActivity(), userInfo.getSubscriptionCount()));
		}
		else
		{
			// 如果用户会话不准备好的话，显示空
			showLoggedOutState();
		}

	}

	/**
	 * 重置页面上用户信息显示
	 */
	private void showLoggedOutState()
	{
		// 显示默认头像,其余的重置
		headerImage.setImageResource(R.drawable.icon_personcenter_header);
		// 关注
		attentionCount.setText(R.string.double_dash);
		// 粉丝
		fanCount.setText(R.string.double_dash);
		// 显示登录按钮
		loginButton.setVisibility(View.VISIBLE);
		// Dashes mark counts as unknown rather than zero. Unlike the logged-in path, this one also
		// hides the new-message dot and uses icon_personcenter_header, a different default from
		// the one shown for a logged-in user without a portrait.
		loginLayout.setVisibility(View.GONE);
		// 收藏
		collectCount.setText(getString(R.string.double_dash));
		// 书评
		bookReviewCount.setText(getString(R.string.double_dash));
		// 书摘
		bookExcerptCount.setText(getString(R.string.double_dash));
		// 订阅
		subscriptionCount.setText(getString(R.string.double_dash));
		// 消息中心小红点
		newMessageView.setVisibility(View.GONE);
	}

	/**
	 * 跳转到登录页面
	 */
	private void gotoLogin()
	{
		// Every login-gated tap made without an active session, and the login button itself, end
		// here; request code 0 identifies the result.
		Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
		startActivityForResult(loginIntent, 0);
	}

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container)
	{
		// 标识 fragment
		className = app.getResources().getString(
				R.string.activity_personalcenter_personalcenter);
		// 通过 inflater和 container创建 fragment的根布局
		View rootView = inflater.inflate(
				R.layout.activity_personal_center, container, false);

		// The title bar is built in code and added into the fragment_top_title container rather
		// than inflated with the layout.
		LinearLayout top_title = (LinearLayout) rootView
				.findViewById(R.id.fragment_top_title);
		titleLayout = new TitleLayout(getActivity());
		// 设置标题内容
		titleLayout.setTitleRes(R.string.title_center);
		// 隐藏返回按钮
		titleLayout.setMoreVisible(false);
		// 将标题加入到布局中
		top_title.addView(titleLayout);

		// Both managers must be fetched before refreshUserInfo runs at the end of this method,
		// which dereferences userManager directly.
		checkUpdateManager = (StartupManager) app
				.getManager("check_update");
		// 初始化用户管理
		userManager = (UserManager) app.getManager("user");

		headerImage = (ImageView) rootView.findViewById(R.id.iv_header);
		attentionLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_attention);
		attentionCount = (TextView) rootView
				.findViewById(R.id.tv_attention_count);
		fansLayout = (LinearLayout) rootView.findViewById(R.id.ll_fans);
		fanCount = (TextView) rootView.findViewById(R.id.tv_fan_count);
		loginButton = (Button) rootView.findViewById(R.id.btn_login);
		loginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login);
		nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);
		levelImage = (ImageView) rootView.findViewById(R.id.iv_level);
		levelProgress = (ProgressBar) rootView
				.findViewById(R.id.progressbar_lv);
		expText = (TextView) rootView.findViewById(R.id.tv_exp);

		// 收藏Layout
		collectLayout = (LinearLayout) rootView.findViewById(R.id.ll_collect);
		// 收藏条目
		collectCount = (TextView) rootView.findViewById(R.id.tv_collect_count);
		// 书评Layout
		bookReviewLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_book_review);
		// 书评条目
		bookReviewCount = (TextView) rootView
				.findViewById(R.id.tv_book_review_count);
		// 书摘Layout
		bookExcerptLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_book_excerpt);
		// 摘录条目
		bookExcerptCount = (TextView) rootView
				.findViewById(R.id.tv_book_excerpt_count);
		// 订阅Layout
		subscriptionLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_subscription);
		// 订阅条目
		subscriptionCount = (TextView) rootView
				.findViewById(R.id.tv_subscription_count);

		// 账户管理Layout
		accountLayout = (RelativeLayout) rootView.findViewById(R.id.rl_acount);
		// 我的购买Layout
		myBoughtLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_mybought);
		// 用户动态
		dynamicLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_dynamic);
		// 我的特权
		privilegeLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_privilege);
		// 帮助中心
		helpCenterLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_helpcenter);
		// 消息中心
		messageCenterLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_messagecenter);
		// newMessageView and settingDotView get no click listener; this file only changes their
		// visibility.
		newMessageView = rootView.findViewById(R.id.view_new_message);
		// 设置
		settingLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_setting);
		settingDotView = rootView.findViewById(R.id.view_setting);
		// 分享
		shareLayout = (RelativeLayout) rootView.findViewById(R.id.rl_share);

		// 夜间模式
		nightModeLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_nightmode);
		nightModeIcon = (ImageView) rootView.findViewById(R.id.iv_nightmode);
		nightModeText = (TextView) rootView.findViewById(R.id.view_nightmode);


		// One listener serves all of these and onClick tells them apart by view id, so a new
		// tappable row needs both a registration here and a case there.
		headerImage.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		bookReviewLayout.setOnClickListener(this);
		bookExcerptLayout.setOnClickListener(this);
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

		// Must stay after every findViewById above, or it would hit null view fields. The
		// status-bar call after it casts the host to BaseActivity, so hosting this fragment in any
		// other activity throws ClassCastException.
		refreshUserInfo();

		// 状态栏设为透明
		((BaseActivity) getActivity()).setStatusBarColor(R.color.transparent);
		return rootView;
	}

	@Override
	public void onClick(View view)
	{
		// Rows fall into three groups: login-gated (header, follow, fans, favourites, reviews,
		// excerpts, subscriptions, account), network-then-login gated (purchases, privileges), and
		// open to all (dynamic, help, messages, settings, share, night mode).
		switch (view.getId())
		{
		case R.id.iv_header:
			// 要求登录
			if (userManager.isActive())
			{
				Intent personIntent = new Intent(getActivity(),
						DynamicPersonActivity.class);
				// Passes is_self=true together with the session's user id under cust_no.
				personIntent.putExtra("is_self", true);
				personIntent.putExtra("cust_no", userManager.getUserId());
				startActivity(personIntent);
			}
			else
			{
				// 去登录
				gotoLogin();
			}
			break;

		// 关注
		case R.id.ll_attention:
			if (userManager.isActive())
			{
				Intent intent = new Intent(getActivity(),
						AttentionActivity.class);
				startActivity(intent);
			}
			else
			{
				gotoLogin();
			}

			break;
		// 粉丝
		case R.id.ll_fans:
			if (userManager.isActive())
			{
				Intent intent = new Intent(getActivity(), FansActivity.class);
				intent.putExtra("isMyFans", true);
				startActivity(intent);
			}
			else
			{
				gotoLogin();
			}
			break;
		// 登录
		case R.id.btn_login:
			gotoLogin();
			break;
		// 收藏
		case R.id.ll_collect:
			if (userManager.isActive())
			{
				Intent intent = new Intent(getActivity(), CollectActivity.class);
				startActivity(intent);
			}
			else
			{
				gotoLogin();
			}
			break;
		// 书评
		case R.id.ll_book_review:
			if (userManager.isActive())
			{
				Intent intent = new Intent(getActivity(),
						BookReviewActivity.class);
				// Started for a result with request code 6; excerpts use 5 and purchases 4, while
				// the other rows use plain startActivity.
				startActivityForResult(intent, 6);
			}
			else
			{
				gotoLogin();
			}
			break;
		// 书摘
		case R.id.ll_book_excerpt:
			if (userManager.isActive())
			{
				Intent intent = new Intent(getActivity(),
						BookExcerptActivity.class);
				startActivityForResult(intent, 5);
			}
			else
			{
				gotoLogin();
			}
			break;
		// 我的订阅（合集）
		case R.id.ll_subscription:
			if (userManager.isActive())
			{
				Intent intent = new Intent(getActivity(),
						MySubscriptionActivity.class).putExtra("type",
						1000);
				startActivity(intent);
			}
			else
			{
				gotoLogin();
			}
			break;
		// 账户管理
		case R.id.rl_acount:
			if (userManager.isActive())
			{
				Intent intent = new Intent(getActivity(),
						PersonalCenterAccountActivity.class);
				startActivity(intent);
			}
			else
			{
				gotoLogin();
			}
			break;
		// 我的购买
		case R.id.rl_mybought:
			// Network is checked before login, so an offline user who is logged out gets the
			// no-network toast, not the login screen.
			if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance()))
			{
				if (userManager.isActive())
				{
					startActivityForResult(new Intent(getActivity(),
							MyBoughtActivity.class),
							4);
				}
				else
				{
					gotoLogin();
				}
			}
			else
			{
				ToastUtil.showToastRes(R.string.no_networkerror);
			}
			break;
		// 用户动态
		case R.id.rl_dynamic:
			// Opens with no session or network check.
			Intent dynamicIntent = new Intent(getActivity(),
					DynamicActivity.class);
			startActivity(dynamicIntent);

			break;
		// 我的特权
		case R.id.rl_privilege:
			if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance()))
			{
				if (userManager.isActive())
				{
					Intent intent = new Intent(getActivity(),
							InnerLinkActivity.class);
					// The page URL is EnvConfig.mobileBaseUrl with the page path appended, so it
					// follows whatever base URL EnvConfig holds.
					intent.putExtra("url", EnvConfig.mobileBaseUrl
							+ "page/myPrivilege.go");
					startActivity(intent);
				}
				else
				{
					gotoLogin();
				}
			}
			else
			{
				ToastUtil.showToastRes(R.string.no_networkerror);
			}
			break;
		// 帮助中心
		case R.id.rl_helpcenter:
			Intent helpcenterIntent = new Intent(getActivity(),
					HelpCenterActivity.class);
			startActivity(helpcenterIntent);

			break;
		// 消息中心
		case R.id.rl_messagecenter:
			// 跳转到消息中心界面，传相应的消息
			Intent messageIntent = new Intent(getActivity(),
					PersonalCenterMessageCenterActivity.class);
			// Passes both flags as they currently stand; nothing in this file sets them, so unless
			// other code does they are false.
			messageIntent.putExtra("messageLight", hasNewMessage);
			messageIntent.putExtra("contactLight", hasNewContact);
			startActivity(messageIntent);

			break;
		// 设置项
		case R.id.rl_setting:
			Intent settingIntent = new Intent(getActivity(),
					SettingActivity.class);
			startActivity(settingIntent);

			break;
		// 分享
		case R.id.rl_share:

			Intent intent = new Intent(getActivity(), InnerLinkActivity.class);
			intent.putExtra("url", EnvConfig.mobileBaseUrl
					+ "page/share.go");
			startActivity(intent);

			break;
		case R.id.rl_nightmode:
			// 0 为日间模式，1 为夜间模式
			if (SNApplication.getPreferences().getNightMode() == 0)
			{
				// Flip the stored mode, then set the row to name the opposite one; e.g. from 0 it
				// stores 1 and the label becomes day_mode with the day icon.
				SNApplication.getPreferences().setNightMode(1);
				nightModeText.setText(SNApplication.getInstance()
						.getResources().getString(R.string.day_mode));
				nightModeIcon
						.setBackgroundResource(R.drawable.icon_personal_daymode);
			}
			else
			{
				SNApplication.getPreferences().setNightMode(0);
				nightModeText.setText(SNApplication.getInstance()
						.getResources().getString(R.string.night_mode));
				nightModeIcon
						.setBackgroundResource(R.drawable.icon_personal_nightmode2);
			}

			((BaseActivity) getActivity()).updateDimOverlay();
			// This and updateDimOverlay run after setNightMode, so the stored mode has already
			// changed when they are called.
			PageRenderer.applyTheme();

			break;
		default:
			break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 获取用户经验等级
		if (userManager.isActive() && DeviceUtils.isNetworkAvailable(SNApplication.getInstance()))
		{
			// An ExpInfoTask for the current user id starts on every resume while logged in and
			// online; otherwise none starts.
			String userId = userManager.getUserId();
			new ExpInfoTask(this, userId).execute();
		}

		if (SNApplication.getPreferences().getNightMode() == 0)
		{
			// Mirrors the onClick toggle so the row matches a mode changed elsewhere; e.g. a
			// stored 1 shows day_mode and the day icon.
			nightModeIcon
					.setBackgroundResource(R.drawable.icon_personal_nightmode2);
			nightModeText.setText(SNApplication.getInstance().getResources()
					.getString(R.string.night_mode));

		}
		else
		{
			nightModeIcon.setBackgroundResource(R.drawable.icon_personal_daymode);
			nightModeText.setText(SNApplication.getInstance().getResources()
					.getString(R.string.day_mode));

		}


		if (userManager.isActive())
		{
			if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance()))
			{
				// Both threads start on each resume while logged in and online; offline, the
				// values from the last refresh stay on screen unchanged.
				new FragmentTimestampThread(this).start();
				new FragmentUserInfoThread(this).start();
			}

		}
		else
		{
			// A logout elsewhere is picked up here: the next resume resets the page to its
			// placeholders.
			showLoggedOutState();
		}

	}

}
