/*
 * Live search over collected books. After every edit it stores the text as the activity's keyword,
 * then either replaces the result list with a DAO search for that text or clears the list when the
 * text is empty. It then refreshes the adapter and the result-count label.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.dao.CollectBookDao;

final class SearchTextWatcher implements TextWatcher {
   final CollectBookSearchActivity activity;

   SearchTextWatcher(CollectBookSearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      this.activity.keyword = editable.toString();
      if(!TextUtils.isEmpty(editable.toString())) {
         // The DAO result replaces the activity's list object, so later clears act on this new
         // list.
         this.activity.items = CollectBookDao.getInstance().searchCollectBooks(editable.toString());
      } else {
         // Empty text clears the current list in place without querying, so the label shows 0.
         this.activity.items.clear();
      }

      this.activity.adapter.setItems(this.activity.items);
      this.activity.resultTv.setText(this.activity.getString(R.string.text_search_result_num, new Object[]{Integer.valueOf(this.activity.items.size())}));
      // The count label is set before the adapter redraws, and both use the same list.
      this.activity.adapter.notifyDataSetChanged();
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
