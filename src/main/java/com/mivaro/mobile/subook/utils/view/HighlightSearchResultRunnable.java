/*
 * Scans the CategoryView adapter for books whose download URL equals the keyword. For each match
 * whose position is on screen, it passes the book and its row view to adapter.onItemAction.
 * Matches scrolled off screen are skipped and are not retried later.
 */
package com.mivaro.mobile.subook.utils.view;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.model.ShelfBook;

final class HighlightSearchResultRunnable implements Runnable {

    final BookSearchListener owner;

    final String keyword;

    HighlightSearchResultRunnable(BookSearchListener bookSearchListener,
                                  String urlKey) {
        owner = bookSearchListener;
        keyword = urlKey;
    }

    @Override
    public final void run() {
        int count = owner.view.adapter.getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ShelfBook book = owner.view.adapter.getBook(i);
                String shelfKey = book.getDownloadUrl();
                // TextUtils.equals treats two nulls as equal, but BookSearchListener only posts
                // non-empty keywords.
                if (TextUtils.equals(keyword, shelfKey)) {
                    // 查找出相应的Url
                    int firstPc = owner.view.shelfGrid.getFirstVisiblePosition();
                    int lastPc = owner.view.shelfGrid.getLastVisiblePosition();
                    // Child views exist only for visible positions, so the adapter index is turned
                    // into a child index. Example: with positions 4 to 9 visible, a match at 6 is
                    // child 2.
                    if (i >= firstPc && i <= lastPc) {
                        // 屏幕可视范围内，高亮显示图书
                        View view = owner.view.shelfGrid.getChildAt(i - firstPc);
                        owner.view.adapter.onItemAction(book, view, keyword);
                    }
                    // 如果Key相重复，则全部都被查找出来，全部都是高亮状态
                }
            }

        }

    }
}
