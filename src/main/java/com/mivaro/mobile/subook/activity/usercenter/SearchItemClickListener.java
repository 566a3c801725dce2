/*
 * Item-click handler for the collected-book search results. It takes the adapter's item at the
 * tapped position, reports the click, and opens that book's detail page, passing the book id as a
 * string.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model2.CollectBook;
import com.mivaro.mobile.subook.utils.BookDetailNavigator;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
   final CollectBookSearchActivity activity;

   SearchItemClickListener(CollectBookSearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Object item = this.activity.adapter.getItem(position);
      // A null item is ignored: nothing is reported and no page opens.
      if(item != null) {
         LayoutStatsUtils.reportClickNumber("", "182002", "");
         CollectBook book = (CollectBook)item;
         BookDetailNavigator.openBookDetail(this.activity, String.valueOf(book.getBookId()));
      }

   }
}
