/*
 * Click handler that leaves the collected-book search for the bookstore search. With a typed
 * keyword it opens the search result list for that keyword; with none it opens the blank bookstore
 * search screen.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.activity.bookstore.search.BookStoreSearchActivity;
import com.mivaro.mobile.subook.activity.bookstore.search.SearchResultListActivity;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class SearchEntryClickListener implements View.OnClickListener {
   final CollectBookSearchActivity activity;

   SearchEntryClickListener(CollectBookSearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      // The click is reported before either branch, so every tap is counted.
      LayoutStatsUtils.reportClickNumber("", "182005", "");
      // keyword is written by SearchTextWatcher on each edit; null and empty both take the else
      // branch.
      if(!TextUtils.isEmpty(this.activity.keyword)) {
         Intent intent = new Intent(this.activity, SearchResultListActivity.class);
         intent.putExtra("searchKey", this.activity.keyword);
         this.activity.startActivity(intent);
      } else {
         this.activity.startActivity(new Intent(this.activity, BookStoreSearchActivity.class));
      }

   }
}
