/*
 * Forwards a tap on a book cell in CategoryView to the view's adapter as an item selection, but
 * only while the view is in touch mode.
 */
package com.mivaro.mobile.subook.utils.view;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model.ShelfBook;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

   final CategoryView owner;


   CategoryItemClickListener(CategoryView view) {
      this.owner = view;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if(view.isInTouchMode()) {
         // Cells must be BookItemView instances; the book is taken from the cell, not looked up by
         // position.
         ShelfBook book = ((BookItemView)view).getBookItem();
         this.owner.adapter.onItemSelect(view, book);
      }

   }
}
