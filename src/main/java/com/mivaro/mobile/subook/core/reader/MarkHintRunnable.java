/*
 * Runs a deferred check on the presenter, and does nothing once the presenter is released. Without
 * a pending request it only refreshes. With one, it adds a bookmark if none exists and shows the
 * matching hint, then clears the pending flag.
 */
package com.mivaro.mobile.subook.core.reader;

import com.mivaro.mobile.subook.R;

final class MarkHintRunnable implements Runnable {
    final ReaderPresenter owner;

    MarkHintRunnable(ReaderPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void run() {
        if (!owner.released) {
            if (!owner.loadingPending) {
                owner.onRefresh();
            } else {
                if (owner.pageEngine != null && !owner.pageEngine.hasMark()) {
                    owner.pageEngine.addMark();
                    owner.activity.showMarkHint(R.string.pull_add_mark_hint);
                } else if (owner.pageEngine != null
                        && owner.pageEngine.hasMark()) {
                    // When a bookmark already exists, only the delete hint is shown; this code
                    // does not change any bookmark.
                    owner.activity.showMarkHint(R.string.pull_delete_mark_hint);
                }

                // The flag is cleared even when pageEngine is null and no hint was shown.
                owner.loadingPending = false;
            }
        }
    }
}
