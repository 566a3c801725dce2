/*
 * Builds the notice list from stored messages and server public messages on a background thread
 * and shows it in NoticeFragment. loadMessages wraps each stored message of types 3 and 4 as a
 * type "4" NotifyMessage. If the network is up, it then fetches public messages, saves a timestamp
 * from the first one and adds them all, and finally sorts the combined list. The returned flag is
 * true only when the server answered with a non-zero result. onPreExecute shows the loading layout
 * only while no notices are shown. onPostExecute either replaces the fragment's notices or, when
 * nothing was found and nothing is shown, chooses between the network-error view and the empty
 * content.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.dao.MessageDao;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.MessageInfo;
import com.mivaro.mobile.subook.model2.NotifyMessage;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

final class NoticeLoadTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * NoticeFragment
	 */
	final NoticeFragment noticeFragment;

	/**
	 * @param noticeFragment
	 *            NoticeFragment
	 */
	NoticeLoadTask(NoticeFragment noticeFragment) {
		this.noticeFragment = noticeFragment;
	}

	/**
	 * The list is filled in doInBackground and read in onPostExecute; AsyncTask runs these in
	 * order.
	 */
	private List<NotifyMessage> messages = new ArrayList<NotifyMessage>();

	/**
	 * 加载最新公告消息
	 */
	private Boolean loadMessages() {
		Boolean netException = false;
		// 查询全部短信和本地推送
		List<MessageInfo> messageInfos = MessageDao
				.getInstance().listMessagesByType(3);

		List<MessageInfo> messageInfos2 = MessageDao
				.getInstance().listMessagesByType(4);

		// Type 4 messages are appended to the list the DAO returned for type 3.
		if (messageInfos2.size() > 0) {
			messageInfos.addAll(messageInfos2);
		}

		// 本地推送和短信处理
		for (MessageInfo messageInfo : messageInfos) {
			NotifyMessage notify = new NotifyMessage();
			// Every stored message becomes type 4, which NoticeItemClickListener does not navigate
			// from.
			notify.setType("4");
			notify.setTitle(messageInfo.getTitle());
			notify.setMessage(messageInfo.getContent());
			// An empty time leaves the send time unset; a non-numeric time makes Long.valueOf
			// throw.
			if (!TextUtils.isEmpty(messageInfo.getTimeMillis())) {
				long createDttm = Long.valueOf(messageInfo.getTimeMillis());
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				// SimpleDateFormat.format takes the boxed Long as epoch milliseconds.
				String sendDttm = sdf.format(createDttm);
				notify.setSendDttm(sendDttm);
			}
			notify.setLinkUrl(messageInfo.getLinkAddress());
			messages.add(notify);

		}

		if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance())) { // 网络可用时才连接
			try {
				ApiResponse response = SNApplication.getConfig()
						.getPublicMessages();
				// A non-zero result sets netException; a JSONException only prints the trace and
				// leaves the flag false.
				if (response.getResult() == 0) {
					List<NotifyMessage> publicMessages = (List<NotifyMessage>) response
							.getPayload();
					if (publicMessages.size() > 0) {
						SharedPreferences.Editor editor = SNApplication.instance
								.getSharedPreferences(
										"snbooksp",
										Context.MODE_PRIVATE).edit();
						// Stores under msgTimestamp the first public message's send time, parsed
						// to milliseconds, with "1" appended as text.
						editor.putString(
								"msgTimestamp",
								DateUtil
										.parseDateToMillis(publicMessages
												.get(0).getSendDttm()) + "1");
						// commit writes synchronously, and here it runs off the main thread.
						editor.commit();
						messages
								.addAll(publicMessages);
					}
				} else {
					netException = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
		}

		if (messages.size() > 0) {
			// Sorting uses NotifyMessage's own compareTo ordering.
			Collections.sort(messages);
		}
		return netException;

	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		return loadMessages();
	}

	@Override
	protected final void onPreExecute() {
		// A reload with notices already shown keeps them visible instead of showing the loading
		// view.
		if (noticeFragment.notices.size() == 0) {
			noticeFragment.contentLayout.setVisibility(View.GONE);
			NoticeFragment.showLoading(noticeFragment.loadingLayout);
			noticeFragment.loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void onPostExecute(Boolean netException) {
		if (messages.size() > 0) {
			// 显示所有的消息
			noticeFragment.loadingLayout.setVisibility(View.GONE);
			noticeFragment.contentLayout.setVisibility(View.VISIBLE);
			// The fragment takes this task's list as its own, so each load replaces the notices
			// and does not merge.
			noticeFragment.notices = messages;
			noticeFragment.adapter.setItems(noticeFragment.notices);
			noticeFragment.adapter.notifyDataSetChanged();
		} else {
			// If notices are already shown, an empty result leaves the display as it is.
			if (noticeFragment.notices.size() <= 0) {
				// No network and a server error both show the error view; the network check comes
				// first.
				if (!DeviceUtils.isNetworkAvailable(SNApplication
						.getInstance())) {
					noticeFragment.contentLayout.setVisibility(View.GONE);
					noticeFragment.loadingLayout.setVisibility(View.VISIBLE);
					NoticeFragment.showNetworkError(noticeFragment.loadingLayout, noticeFragment);
				} else if (netException) {
					noticeFragment.contentLayout.setVisibility(View.GONE);
					noticeFragment.loadingLayout.setVisibility(View.VISIBLE);
					NoticeFragment.showNetworkError(noticeFragment.loadingLayout, noticeFragment);
				} else {
					// 显示无消息
					noticeFragment.contentLayout.setVisibility(View.VISIBLE);
					// The network was up and there was no error, so the empty content layout is
					// shown.
					noticeFragment.loadingLayout.setVisibility(View.GONE);
				}
			}
		}
	}

}
