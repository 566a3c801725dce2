/*
 * Handles a tap on a comment marker on the reading page. When the finger lifts, it looks up the
 * bookmark stored under the marker's timestamp. If one exists it opens the comment screen for it;
 * if not, it asks the controller's callback to refresh the content.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.core.CommentMarker;
import com.mivaro.mobile.subook.dao.BookMarkDao;
import com.mivaro.mobile.subook.model.Bookmark;

final class BookmarkTouchListener implements View.OnTouchListener {

    final ControllerView controller;
    final CommentMarker marker;

    BookmarkTouchListener(ControllerView controller, CommentMarker marker) {
        this.controller = controller;
        this.marker = marker;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_UP acts, so one tap triggers a single lookup and down or move events pass
        // straight through.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            SNApplication.getInstance().getManager("book_mark");
            long timestamp = marker.getTimestamp();
            Bookmark bookmark = BookMarkDao.getInstance().findById(timestamp);
            if (bookmark == null) {
                controller.callback.onContentUpdated();
            } else {
                Intent intent = new Intent(controller.activity, CommentActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("mark", bookmark);
                controller.activity.startActivityForResult(intent, 100);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
