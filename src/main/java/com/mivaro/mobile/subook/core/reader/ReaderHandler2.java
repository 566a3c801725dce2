package com.mivaro.mobile.subook.core.reader;

import android.os.Handler;
import android.os.Message;

/**
 * Each message it receives advances the reader by one page, whatever the message content.
 */
final class ReaderHandler2 extends Handler {
	final TtsController controller;

	ReaderHandler2(TtsController controller) {
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		controller.reader.turnToNextPage();
	}
}
