/*
 * Click handler that DynamicAdapter.getView attaches to each row's praiseIcon view. On a tap it
 * logs a click with a fixed code and opens BookDetailWebActivity on a book-detail address that
 * EnvConfig builds from the entry's book id.
 */
package com.mivaro.mobile.subook.adapter.bookstore2;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.comment.Comment;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class BookDetailClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final Comment item;

    BookDetailClickListener(DynamicAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.item = comment;
    }

    @Override
    public final void onClick(View view) {
        LayoutStatsUtils.reportClickNumber("", "190202", "");
        Intent intent = new Intent(this.adapter.context, BookDetailWebActivity.class);
        // String.valueOf gives the text form of the book id, so an id of 1024 becomes "1024"
        // before EnvConfig builds the address passed as the url extra.
        intent.putExtra("url", EnvConfig.bookDetailUrl(String.valueOf(item.getBookId())));
        this.adapter.context.startActivity(intent);

    }
}
