/*
 * Handles the two controls of the big-ad dialog that MainActivity shows. A confirm click reads the
 * ad's title, URL and type from the startup manager and turns them into an Activity launch chosen
 * by type. The checkbox stores whether the ad keeps appearing.
 */
package com.mivaro.mobile.subook.activity;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.bookstore.SpecialSubjectActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.utils.dialog.BigAdListener;

final class DialogActionListener implements BigAdListener {
    final MainActivity activity;

    DialogActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClick(boolean isOk) {
        if (isOk) {
            String bigAdTitle = activity.startupManager.getBigAdTitle();
            String bigAdUrl = activity.startupManager.getBigAdDownloadUrl();
            String bigAdType = activity.startupManager.getBigAdType();
            // A URL containing the recharge page is not opened; the login screen starts instead.
            if (bigAdUrl.contains("lapp/recharge/chooseEpoint.api?source=1")) {
                activity.openLogin();
            } else {
                Activity activity = this.activity;
                Intent intent = null;
                // The literal "no_url" marks an ad with nothing to open.
                if (bigAdUrl.equals("no_url")) {
                    return;
                }
                // Types 1 and 2 take the id from between the last '/' and the last '.'. For
                // ".../col/123.htm", that gives "123". An URL with no '.' after the last '/' is
                // ignored.
                if ((bigAdType.equals("1") || bigAdType.equals("2"))
                        && bigAdUrl.lastIndexOf(".") <= bigAdUrl.lastIndexOf("/")) {
                    return;
                }
                // Type 1 passes the extracted id as columnId, with the ad title, to
                // SpecialSubjectActivity. Type 2 turns the id into a book detail page URL.
                if (bigAdType.equals("1")) {
                    String columnId = bigAdUrl.substring(bigAdUrl.lastIndexOf("/") + 1, bigAdUrl.lastIndexOf("."));
                    intent = new Intent(activity, SpecialSubjectActivity.class);
                    intent.putExtra("columnId", columnId);
                    intent.putExtra("title", bigAdTitle);
                } else if (bigAdType.equals("2")) {
                    String bookId = bigAdUrl.substring(bigAdUrl.lastIndexOf("/") + 1, bigAdUrl.lastIndexOf("."));
                    intent = new Intent(activity, BookDetailWebActivity.class);
                    intent.putExtra("url", EnvConfig.bookDetailUrl(bookId));
                } else if (bigAdType.equals("4")) {
                    intent = new Intent(activity, InnerLinkActivity.class);
                    intent.putExtra("title", bigAdTitle);
                    intent.putExtra("url", bigAdUrl);
                } else if (bigAdType.equals("5")) {
                    intent = new Intent(activity, InnerLinkActivity.class);
                    intent.putExtra("title", bigAdTitle);
                    intent.putExtra("url", bigAdUrl);
                }
                // Any other type leaves intent null, so nothing is launched.
                if (intent != null) {
                    activity.startActivity(intent);
                }
            }
        }
    }

    @Override
    public final void onCheckedChange(boolean isChecked) {
        // A checked box means "don't show again", so the always-alert setting is saved as its
        // inverse.
        activity.startupManager.saveBigAdAlwaysAlert(!isChecked);
    }
}
