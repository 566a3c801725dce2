/*
 * Keeps an AccountManager obtained from the given context; the class exposes nothing else.
 */
package com.mivaro.mobile.subook.utils.a;

import android.accounts.AccountManager;
import android.content.Context;

public final class ImageCache {

	private AccountManager accountManager;

	public ImageCache(final Context context) {
		accountManager = AccountManager.get(context);
	}

}
