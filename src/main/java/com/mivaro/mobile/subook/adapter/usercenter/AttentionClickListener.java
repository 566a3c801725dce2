package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.model2.ReaderSettings;

/**
 * Handles the attention button for one entry.
 */
final class AttentionClickListener implements View.OnClickListener {

	final AttentionAdapter owner;

	final ReaderSettings bookInfo;

	AttentionClickListener(AttentionAdapter attentionadapter,
			ReaderSettings attentionsummary) {
		owner = attentionadapter;
		bookInfo = attentionsummary;

	}

	@Override
	public final void onClick(View view) {
		// A font size of 0 means not yet followed; followed entries ignore the click.
		if (bookInfo.getFontSize() == 0) {
			// Inactive accounts reload the list instead of sending the request.
			if (owner.userAccount.isActive()) {
				new AttentionTask(owner).execute(new ReaderSettings[] { bookInfo });
			} else {
				owner.loadAttentions();
			}
		}

	}
}
