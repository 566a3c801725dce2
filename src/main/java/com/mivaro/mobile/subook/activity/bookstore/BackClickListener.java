/*
 * Click listener that treats every tap on the view it is attached to as a back press of the owning
 * InnerLinkActivity.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	final InnerLinkActivity activity;
	BackClickListener(InnerLinkActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public void onClick(final View v) {
        activity.onBackPressed();
    }
}
