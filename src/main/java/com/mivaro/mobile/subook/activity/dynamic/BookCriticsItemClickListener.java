/*
 * Opens DynamicBookCriticsDetailActivity for the tapped book in the critics list, passing the
 * book's id, title, author, cover and comment count as extras. It also reports a click statistic
 * for the first five rows.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

/**
 * 列表项目点击事件
 */
final class BookCriticsItemClickListener implements AdapterView.OnItemClickListener {
    BookCriticsItemClickListener(DynamicBookCriticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows 0 to 4 are reported, each with its own code: position 0 gives "190301" and
        // position 4 gives "190305".
        if (position < 5) {
            String code = "19030" + (position + 1);
            LayoutStatsUtils.reportClickNumber("", code, "");
        }
        Intent intent = new Intent(fragment.context, DynamicBookCriticsDetailActivity.class);
        // position is used directly as an index into fragment.items; BookCriticsListTask fills the
        // adapter from that same list.
        intent.putExtra("book_id", fragment.items.get(position).getBookId());
        intent.putExtra("book_title", fragment.items.get(position).getTitle());
        intent.putExtra("book_author", fragment.items.get(position).getAuthor());
        intent.putExtra("book_cover", fragment.items.get(position).getCover());
        intent.putExtra("book_comment_num", fragment.items.get(position).getCommentCount());
        fragment.startActivity(intent);
    }

    final DynamicBookCriticsFragment fragment;
}
