/*
 * Handles taps on the message text of conType 5 items that carry a link. It turns the stored link
 * into one of three screens by matching substrings in the URL.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.bookstore.SpecialSubjectActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.model2.ContactMe;

final class LinkClickListener implements View.OnClickListener {

    final ContactMeAdapter adapter;

    final ContactMe comment;

    LinkClickListener(final ContactMeAdapter adapter, final ContactMe comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        String linkUrl = comment.getLinkUrl();
        String tag = ContactMeAdapter.TAG;
        // A null or empty link makes the tap do nothing.
        if (linkUrl != null && !"".equals(linkUrl)) {
            // "bookDetail" is tested before "column", so a link that contains both opens the book
            // detail.
            if (linkUrl.contains("bookDetail")) {
                String[] splitResult = linkUrl.split("/");
                // The book id is the last path segment without its extension.
                // "a/bookDetail/123.html" gives "123.html", then "123".
                String bookId = splitResult[splitResult.length - 1].split("\\.")[0];
                // 跳转详情
                Intent detailIntent = new Intent(adapter.activity, BookDetailWebActivity.class);
                detailIntent.putExtra("url", EnvConfig.bookDetailUrl(bookId));
                adapter.activity.startActivity(detailIntent);
            } else if (linkUrl.contains("column")) {
                // The text after the first "column" is split on "/", leaving an empty first
                // element. "x/column/7/42.html" yields ["", "7", "42.html"], so templId is "7" and
                // columnId is "42". A link with fewer than two segments after "column" throws
                // ArrayIndexOutOfBoundsException.
                String[] splitResult = linkUrl.split("column")[1].split("/");
                String templId = splitResult[1];
                String columnId = splitResult[2].split("\\.")[0];
                Intent subjectIntent = new Intent(adapter.activity, SpecialSubjectActivity.class);
                subjectIntent.putExtra("columnId", columnId);
                subjectIntent.putExtra("templId", templId);
                adapter.activity.startActivity(subjectIntent);
            } else {
                // Any other link is passed unchanged to the in-app link screen.
                Intent linkIntent = new Intent(adapter.activity, InnerLinkActivity.class);
                linkIntent.putExtra("url", comment.getLinkUrl());
                adapter.activity.startActivity(linkIntent);
            }
        }
    }
}
