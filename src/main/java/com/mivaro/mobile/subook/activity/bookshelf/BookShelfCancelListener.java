/*
 * When the dialog is cancelled, the grid gets the cover-flow layout back as its header and its
 * adapter is set again. The header is added first, so the adapter is attached with the header
 * already in place.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.content.DialogInterface;

final class BookShelfCancelListener implements DialogInterface.OnCancelListener {
    final BookShelfFragment fragment;

    /**
     * 构造取消对话框监听器包装类
     *
     * @param fragment 目标片段实例
     */
    BookShelfCancelListener(final BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.fragment.bookGridView.addHeaderView(this.fragment.coverFlowLayout);
        this.fragment.bookGridView.setAdapter(this.fragment.bookAdapter);
    }
}
