/*
 * Routes a tap on an attention row either to AttentionTask for an active account or to a reload of
 * the owner's list.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.model2.ReaderSettings;

final class AttentionClickListener implements View.OnClickListener {

	final AttentionAdapter owner;

	final ReaderSettings attention;

	AttentionClickListener(AttentionAdapter owner,
			ReaderSettings attention) {
		this.owner = owner;
		this.attention = attention;

	}

	@Override
	public final void onClick(View view) {
		// AttentionTask sets the font size to 1 on success, so only items still at 0 respond to a
		// tap.
		if (attention.getFontSize() == 0) {
			if (owner.userAccount.isActive()) {
				new AttentionTask(owner).execute(new ReaderSettings[] { attention });
			} else {
				owner.loadAttentions();
			}
		}

	}
}
