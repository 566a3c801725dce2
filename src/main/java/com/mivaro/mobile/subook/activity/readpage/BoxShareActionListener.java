/*
 * Handles the share action on the box-share screen. A user who must log in is sent to the login
 * screen and the share screen closes. Otherwise the mission-status check runs through
 * BoxShareStatusTask.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class BoxShareActionListener implements View.OnClickListener {
    BoxShareActionListener(BoxShareActivity activity) {
        this.activity = activity;
    }

    final BoxShareActivity activity;

    @Override
    public final void onClick(View v) {
        // toLogin is set by the activity. Calling finish right after startActivity removes the
        // share screen from the back stack.
        if (this.activity.toLogin) {
            String tag = BoxShareActivity.TAG;
            Intent intent = new Intent(this.activity, LoginActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();

        }else{
            String tag;
            if (this.activity.book.getReadTypeCode() == ReadType.LOCAL.code) {
                tag = BoxShareActivity.TAG;
            }else{
                tag = BoxShareActivity.TAG;
                new StringBuilder("bookId = ").append(this.activity.book.getBookId());
                new StringBuilder().append(EnvConfig.BASE_URL).append("lapp/bookDetail/").append(this.activity.book.getBookId()).append(".page");
                LayoutStatsUtils.buildCoverUrl(this.activity.book.getBookId());
            }

            tag = BoxShareActivity.TAG;
            // Runs for both local and online books. The task posts mission type "5" and may show a
            // completion toast.
            new BoxShareStatusTask(this.activity).execute(new Void[0]);
        }
    }
}
