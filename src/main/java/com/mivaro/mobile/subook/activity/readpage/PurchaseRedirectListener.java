/*
 * Opens ContentActivity with the book and a "buyway" extra for chapter-by-chapter buying, then
 * tells the host's callback that the buy flow has finished.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.view.View;

final class PurchaseRedirectListener implements View.OnClickListener {
	final BuyPanelLoader loader;

	PurchaseRedirectListener(BuyPanelLoader loader2) {
		this.loader = loader2;
	}

	@Override
	public final void onClick(View v) {
		String tag = BuyWayView.TAG;
		Intent intent = new Intent(loader.activity.activity, ContentActivity.class);
		intent.putExtra("subook", loader.activity.book);
		intent.putExtra("buyway", "buyway");
		loader.activity.activity.startActivity(intent);
		loader.activity.callback.onBuyFinish();
	}
}
