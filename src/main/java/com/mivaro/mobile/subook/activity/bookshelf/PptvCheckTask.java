/*
 * Background task that calls the app config's addValidityDay and reads the returned ApiResponse
 * back on the UI thread. With result 0 and a positive integer payload, it shows a success toast
 * and calls setPptvVisible(false) on the fragment. A payload of zero or less shows a failure toast
 * instead. A null response or a nonzero result does nothing.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class PptvCheckTask extends AsyncTask<Object, Integer, Object> {
	final BookShelfFragment fragment;

	PptvCheckTask(BookShelfFragment bookShelfFragment) {
		super();
		fragment = bookShelfFragment;
	}

	PptvCheckTask(BookShelfFragment bookShelfFragment, byte byte1) {
		this(bookShelfFragment);
	}
	
    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return SNApplication.getConfig().addValidityDay();
    }

	@Override
	protected final void onPostExecute(Object result) {
		ApiResponse response = (ApiResponse) result;
		if (response != null && response.getResult() == 0) {
			int c = ((Integer) response.getPayload()).intValue();
			if( c > 0)
			{
				ToastUtil.showToastRes(R.string.text_bookshelf_pptvdialog_getsuccess);
				fragment.setPptvVisible( false );
			}
			else {
				ToastUtil.showToastRes(R.string.text_bookshelf_pptvdialog_getfailed);
			}
		}
	}
}
