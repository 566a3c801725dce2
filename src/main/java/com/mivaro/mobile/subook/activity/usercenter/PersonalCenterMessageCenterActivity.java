/*
 * Hosts a two-page ViewPager, page 0 for messages addressed to the user and page 1 for notices,
 * with tab headers that setTabSelected keeps in step with the pager. On creation and on each new
 * intent, a non-empty msgId extra is re-sent as a PUSH_RECEIVER broadcast, and onNewIntent also
 * refreshes the adapter. Two boolean extras from PersonalCenterFragment choose the first page, and
 * the back key is withheld while the notice page is visible and reports cached items.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.fragment.NoticeFragment;
import com.mivaro.mobile.subook.adapter.usercenter.MessageCenterVPFragmentAdapter;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

/**
 * 消息中心，包含给我的和通知两个tab
 */
public class PersonalCenterMessageCenterActivity extends BaseActivity
		implements View.OnClickListener
{

	private static final String TAG = PersonalCenterMessageCenterActivity.class
			.getSimpleName();
	/**
	 * 给我的消息
	 */
	private TextView callMeTab;
	/**
	 * 给我的消息Tab下面的横线
	 */
	private View callMeLine;
	/**
	 * 通知消息
	 */
	private TextView noticeTab;
	/**
	 * 通知消息Tab下面的横线
	 */
	private View noticeLine;
	/**
	 * 放通知消息的viewpager
	 */
	private ViewPager contentPager;
	/**
	 * 消息/通知的ViewPager Fragment Adapter
	 */
	private MessageCenterVPFragmentAdapter pagerAdapter;
	/** 有新的消息标志 */
	private boolean messageLight;
	/** 有新的联系人标志 */
	private boolean contactLight;

	/**
	 * isNotice为false，给我的；isNotice为true，通知
	 * 
	 * @param isNotice
	 */
	void setTabSelected(boolean isNotice)
	{
		// Header colours, underline visibility and pager position change together: the selected
		// tab gets #000000 text and its line, the other #666666 and an INVISIBLE line.
		if (!isNotice)
		{
			callMeTab.setTextColor(Color.parseColor("#000000"));
			noticeTab.setTextColor(Color.parseColor("#666666"));
			callMeLine.setVisibility(View.VISIBLE);
			noticeLine.setVisibility(View.INVISIBLE);
			contentPager.setCurrentItem(0);
		}
		else
		{
			callMeTab.setTextColor(Color.parseColor("#666666"));
			noticeTab.setTextColor(Color.parseColor("#000000"));
			callMeLine.setVisibility(View.INVISIBLE);
			noticeLine.setVisibility(View.VISIBLE);
			contentPager.setCurrentItem(1);
		}
	}

	@Override
	public void onClick(View view)
	{

		switch (view.getId())
		{
		case R.id.ll_call_me:
			setTabSelected(false);
			break;
		case R.id.ll_notice:
			setTabSelected(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_message_center);

		// 处理通知的点击传过来的id，通知消息的msgId可能为空，判断下
		String msgId;
		// A failure reading the extra is reported and ends the activity before any view field is
		// set, so nothing below runs.
		try
		{
			msgId = getIntent().getStringExtra("msgId");
		}
		catch (Exception e)
		{
			new StringBuilder("loophole PersonalCenterMessageCenterActivity ")
					.append(e.getMessage());
			LayoutStatsUtils.reportException("loophole", "PersonalCenterMessageCenterActivity",
					"onCreate", e);
			finish();
			return;
		}

		// 广播被点击的通知消息id
		if (!TextUtils.isEmpty(msgId))
		{
			// Only a non-empty id is re-sent, under the same msgId key.
			Intent appIntent = new Intent("com.mivaro.mobile.subook.PUSH_RECEIVER");
			appIntent.putExtra("msgId", msgId);
			sendBroadcast(appIntent);
		}

		// 从PersonalCenterFragment跳转到消息中心，要求消息中心显示新消息提示还是关注提示
		messageLight = getIntent().getBooleanExtra("messageLight", false);
		contactLight = getIntent().getBooleanExtra("contactLight", false);

		setTitleResId(R.string.message);

		findViewById(R.id.ll_call_me).setOnClickListener(this);
		findViewById(R.id.ll_notice).setOnClickListener(this);
		callMeTab = (TextView) findViewById(R.id.tv_call_me);
		callMeTab.setText("@" + getString(R.string.call_me));
		callMeTab.setTypeface(SNApplication.getInstance().bookTypeface);
		callMeLine = findViewById(R.id.view_call_me_line);
		noticeTab = (TextView) findViewById(R.id.tv_notice);
		noticeTab.setTypeface(SNApplication.getInstance().bookTypeface);
		noticeLine = findViewById(R.id.view_notice_line);
		contentPager = (ViewPager) findViewById(R.id.viewPager_message_center);
		pagerAdapter = new MessageCenterVPFragmentAdapter(
				getSupportFragmentManager());
		contentPager.setAdapter(pagerAdapter);
		contentPager
				.setOnPageChangeListener(new MessageCenterPageListener(this));
		// 根据传过来的消息来决定显示给我的还是通知
		if (contactLight && !messageLight)
		{
			// Only a contact-only flag pair opens the messages page; e.g. both true, or both
			// false, select notices.
			setTabSelected(false);
		}
		else
		{
			setTabSelected(true);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			com.sina.weibo.sdk.b.a_2.a(TAG, "onKeyDown() :" + keyCode);
			// getItem(1) is cast straight to NoticeFragment, so page 1 of the adapter must stay
			// that class.
			NoticeFragment noticeFragment = (NoticeFragment) pagerAdapter
					.getItem(1);
			// 用户按下返回键时，将传递给NoticeFragment，由该页面处理
			if (noticeFragment != null)
			{
				com.sina.weibo.sdk.b.a_2.a(TAG, "onKeyDown() :noticeFragment != null");
				if (noticeFragment.isVisible())
				{
					com.sina.weibo.sdk.b.a_2.a(TAG, "onKeyDown() :noticeFragment.isVisible()");
					if (noticeFragment.hasCachedItems())
					{
						// Returning true consumes the back key, so the activity stays open while
						// the notice page is visible and hasCachedItems() is true; in every other
						// case normal back handling runs.
						return true;
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 处理inner推送传过来的id
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		String msgId;
		try
		{
			// Activity.onNewIntent does not replace getIntent(), so the id is read from the new
			// intent directly; messageLight, contactLight and the current tab stay as they were.
			msgId = intent.getStringExtra("msgId");
		}
		catch (Exception e)
		{
			com.sina.weibo.sdk.b.a_2.a(TAG, "oncreate(): e = " + e.getMessage());
			finish();
			LayoutStatsUtils.reportException("loophole", "PersonalCenterMessageCenterActivity",
					"onCreate", e);
			return;
		}
		if (!TextUtils.isEmpty(msgId))
		{
			Intent appIntent = new Intent("com.mivaro.mobile.subook.PUSH_RECEIVER");
			appIntent.putExtra("msgId", msgId);
			sendBroadcast(appIntent);
			// The adapter is refreshed only when a non-empty id arrived; an empty one leaves the
			// pages as they are.
			pagerAdapter.refresh();
		}


	};


}
