/*
 * Click handler that resets the collected-book search screen. It blanks the title text, empties
 * the activity's result list in place, gives that empty list to the adapter, redraws it, and shows
 * a result count of 0.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.R;

final class ClearSearchClickListener implements View.OnClickListener {
   final CollectBookSearchActivity activity;

   ClearSearchClickListener(CollectBookSearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      this.activity.setTitleText("");
      this.activity.items.clear();
      this.activity.adapter.setItems(this.activity.items);
      this.activity.adapter.notifyDataSetChanged();
      this.activity.resultTv.setText(this.activity.getString(R.string.text_search_result_num, new Object[]{Integer.valueOf(0)}));
   }
}
