/*
 * Toggles selection of the tapped book in a CategoryContainSelectView: the book is added to or
 * removed from categoryList, the adapter redraws, and the view's listener is told that the
 * selection changed.
 */
package com.mivaro.mobile.subook.utils.view;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model.ShelfBook;

import java.util.ArrayList;

final class CategorySelectItemListener implements AdapterView.OnItemClickListener {

   final CategoryContainSelectView owner;


   CategorySelectItemListener(CategoryContainSelectView view) {
      this.owner = view;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      ShelfBook book = this.owner.adapter.getBook(position);
      // contains and remove rely on ShelfBook's equals; tapping the same book twice leaves the
      // list as it was.
      if(this.owner.categoryList.contains(book)) {
         this.owner.categoryList.remove(book);
      } else {
         this.owner.categoryList.add(book);
      }

      this.owner.adapter.notifyDataSetChanged();
      // onSelected receives no arguments, so the selection state stays on the view.
      if(this.owner.listener != null) {
         OnSelectionChangedListener l = this.owner.listener;
         ShelfBook category = this.owner.category;
         ArrayList selected = this.owner.categoryList;
         int categoryPosition = this.owner.position;
         l.onSelected();//执行监听事件
      }

   }
}
