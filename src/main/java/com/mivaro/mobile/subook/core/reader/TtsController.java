/*
 * Keeps one speech controller for the reading page: create builds a new controller and replaces
 * the shared instance, which getInstance returns, null until create runs. The gesture listener
 * checks isSpeaking before showing controls, and stop clears that flag and resets the speak index
 * to -1.
 */
package com.mivaro.mobile.subook.core.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.core.loader.BasePager;

public final class TtsController {
	private static final String TAG = ReaderPresenter.class.getSimpleName();

	private static TtsController instance;

	private static PageActivity activity;
	private BasePager book;
	ReaderPresenter reader;

	private boolean speaking = false;
	private boolean finished = false;
	private static String voiceName = "xiaoyan";

	private static SharedPreferences prefs;

	private String[] segments = null;
	private int segmentIndex = 0;
	private int offset = 0;

	private String pending = "";
	private String text = "";

	private static int speakIndex = -1;
	private static int maxLength = 100;

	/**
	 * Each controller owns a PageTurnHandler bound to itself, so messages sent to it turn this
	 * controller's reader.
	 */
	private Handler handler = new PageTurnHandler(this);

	private TtsController(PageActivity activity, BasePager book, ReaderPresenter reader) {
		this.activity = activity;
		this.book = book;
		this.reader = reader;
		// activity and prefs are static, so each new controller overwrites them for all callers.
		prefs = this.activity.getSharedPreferences(this.activity.getPackageName(), Context.MODE_PRIVATE);
	}

	public static TtsController create(PageActivity activity, BasePager book, ReaderPresenter reader) {
		instance = new TtsController(activity, book, reader);

		return instance;
	}

	public static TtsController getInstance() {
		return instance;
	}

	public final void markFinished() {
		finished = true;
	}

	public final boolean isSpeaking() {
		return speaking;
	}

	public final void stop() {
		speakIndex = -1;
		speaking = false;
	}

	public static void halt() {
	}

	public static void readCurrentPage() {
	}

	public static void release() {
	}

}
