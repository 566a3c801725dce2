package com.mivaro.mobile.transfersdk.pay.common.view;

import android.view.View;

/**
 * Listener for tips container.
 */
final class TipClickListener implements View.OnClickListener {

	final TipManager tipManager;

	/**
	 * Create a new instance.
	 * 
	 * @param tipManager
	 *            corresponding tip manager.
	 */
	TipClickListener(TipManager tipManager) {
		this.tipManager = tipManager;
	}

	@Override
	public final void onClick(View v) {
		// Dismisses only when showing is false; show() sets it to true and nothing shown here
		// resets it short of dismiss().
		if (!tipManager.showing) {
			tipManager.dismiss();
		}
	}

}
