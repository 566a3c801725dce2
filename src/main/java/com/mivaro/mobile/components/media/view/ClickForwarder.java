/*
 * Passes clicks on to the owner's clickListener, which is read at click time; while it is null the
 * click is dropped.
 */
package com.mivaro.mobile.components.media.view;

import android.view.View;

final class ClickForwarder implements View.OnClickListener {
	final SuningVideoView owner;

	ClickForwarder(SuningVideoView view) {
		this.owner = view;
	}

	@Override
	public final void onClick(View view) {
		if (owner.clickListener != null) {
			owner.clickListener.onClick(view);
		}
	}
}
