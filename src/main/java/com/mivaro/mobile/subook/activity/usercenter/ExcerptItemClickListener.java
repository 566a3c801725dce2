/*
 * Opens SingleBookExcerptActivity for a tapped excerpted book and waits for a result under request
 * code 100. It passes the book, whether the list belongs to another user, and that user's custNum.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model2.BookInfo;

final class ExcerptItemClickListener implements AdapterView.OnItemClickListener {
    final BookExcerptActivity activity;

    ExcerptItemClickListener(BookExcerptActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to excerpts.size() is the row after the last book and is ignored; with
        // 10 books, that is position 10.
        if (position != activity.excerpts.size()) {
            // Records the tapped position on the activity before leaving.
            activity.totalCount = position;
            BookInfo excerpt = (BookInfo) activity.excerptAdapter.getItem(position);
            Intent intent = new Intent(activity, SingleBookExcerptActivity.class);
            intent.putExtra("BookExcerpt", excerpt);
            intent.putExtra("hisBookExcerpt", activity.isHisExcerpt);
            intent.putExtra("hisCustNum", activity.custNum);
            activity.startActivityForResult(intent, 100);
        }
    }
}
