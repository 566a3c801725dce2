/*
 * On a message whose what is 10000, sets up the controller view with the activity's book, page
 * reader and read controller, refreshes its theme and sets controllerNeedsReset. Other messages
 * are ignored.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理器
 */
final class PageHandler extends Handler {
	final PageActivity activity;

	PageHandler(PageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 10000:
			this.activity.controllerView.init(this.activity, this.activity.book,
					this.activity.pageReader, this.activity.readController);
			this.activity.controllerView.refreshTheme();
			this.activity.controllerNeedsReset = true;
			break;
		}
	}
}
