package com.mivaro.mobile.subook.adapter.bookstore;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one rank detail row.
 */
final class RankDetailHolder2 {

    ImageView cover;
    TextView title;
    TextView author;
    TextView comment;

    /**
     * The creating adapter; set once and not read by the holder.
     */
    final RankDetailAdapter2 adapter;

    private RankDetailHolder2(RankDetailAdapter2 adapter) {
        this.adapter = adapter;
    }

    // Package-visible entry point for the adapter; the extra argument is ignored.
    RankDetailHolder2(RankDetailAdapter2 adapter, byte unused) {
        // The byte argument is never read; it only makes this constructor reachable from the
        // adapter while the one-argument form stays private.
        this(adapter);
    }

}
