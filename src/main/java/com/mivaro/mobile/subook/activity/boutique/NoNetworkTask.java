/*
 * Posted 500 ms after a pull-down refresh that found no network. It shows the no-network toast and
 * resets the pull-to-refresh header without fetching.
 */
package com.mivaro.mobile.subook.activity.boutique;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class NoNetworkTask implements Runnable {
	
	final BoutiqueFragment fragment;

	NoNetworkTask(BoutiqueFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void run() {
        ToastUtil.showToastRes(R.string.no_networkerror);
        fragment.pullRefreshView.resetHeader();
    }

}
