/*
 * Holds, for the whole process, the channel token and the background thread that requests it. The
 * constructor loads the token from PushSettings. setChannelToken updates memory and storage
 * together. isChannelExist treats a null or empty token as absent. requestToken starts a
 * TokenRequester thread unless the previous one is still alive, so overlapping calls share one
 * request.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.method.TokenRequester;

public final class TokenRequestManager {
	private static TokenRequestManager mManager;
	private String mChannelToken = null;
	private Thread mThread = null;
	private boolean mIsDone;

	private TokenRequestManager() {
		mChannelToken = PushSettings.getChannelToken();
		mIsDone = false;
	}
	
	public static synchronized TokenRequestManager getInstance() {
		if (mManager == null) {
			mManager = new TokenRequestManager();
		}
		
		return mManager;
	}
	
	public final String getChannelToken() {
		return mChannelToken;
	}
	
	public final boolean isChannelExist() {
		
		return !TextUtils.isEmpty(mChannelToken);
	}
	
	public final boolean isDone() {
		return this.mIsDone;
	}
	
	/**
	 * 在后台线程中请求Token，已有请求在进行时不重复启动
	 * @param context
	 * @param interupt 为 false 时不重试
	 */
	public final void requestToken(final Context context, final boolean interupt) {
		// A new thread starts only when there is none or the last one has finished. While one is
		// running, the call returns without doing anything.
		if (mThread == null || !mThread.isAlive()) {
			TokenRequester requester = new TokenRequester(context);
			
			if (!interupt) {
				// Passing false sets the retry limit to zero, so the request is attempted once.
				requester.setMaximumRetryTimes(0);
			}
			
			mThread = new Thread(requester);
			mThread.start();
		}
	}
	
	/**
	 * Passing null clears the token in memory and in PushSettings. HandshakeResponse does this on
	 * a token error.
	 */
	public final synchronized void setChannelToken(final String token) {
		this.mChannelToken = token;
		PushSettings.setChannelToken(token);
	}
	
	public final void setDoneFlag(final boolean isDone) {
		this.mIsDone = isDone;
	}
}
