package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

/**
 * A long press on a comment's content shows the shared copy popup for that row.
 */
final class CommentLongClickListener implements View.OnLongClickListener {
    /**
     * Outer adapter.
     */
    final CommentListAdapter adapter;

    /**
     * View holder instance.
     */
    final CommentViewHolder holder;

    /**
     * Construct a CommentLongClickListener instance.
     *
     * @param adapter
     *            adapter
     * @param holder
     *            view holder
     */
    CommentLongClickListener(CommentListAdapter adapter, CommentViewHolder holder) {
        super();

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        this.adapter.showCopyPopup(this.holder.content);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
