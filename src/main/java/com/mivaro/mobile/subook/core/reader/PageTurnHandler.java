/*
 * Turns the reader to its next page whenever any message reaches this handler, whatever the
 * message holds.
 */
package com.mivaro.mobile.subook.core.reader;

import android.os.Handler;
import android.os.Message;

final class PageTurnHandler extends Handler {
	final TtsController controller;

	PageTurnHandler(TtsController controller) {
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		controller.reader.turnToNextPage();
	}
}
