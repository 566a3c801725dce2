/*
 * Responds to the refresh confirmation. A declined dialog does nothing. A confirmed one starts a
 * new PptvCheckTask for the fragment when the network is available, and shows the network error
 * toast when it is not.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.dialog.ConfirmListener;

final class BookShelfRefreshListener implements ConfirmListener {
    final BookShelfFragment fragment;

    /**
     * 构造刷新确认监听器包装类
     *
     * @param fragment 目标片段实例
     */
    BookShelfRefreshListener(final BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onToggle(final boolean isConfirmed) {
        if (isConfirmed) {
            if (!DeviceUtils.isNetworkAvailable(this.fragment.getActivity())) {
                ToastUtil.showToastRes(R.string.networkerror);
            } else {
                new PptvCheckTask(this.fragment).execute();
            }
        }
    }
}
