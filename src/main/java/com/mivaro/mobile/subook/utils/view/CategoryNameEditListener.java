/*
 * On a long press of a book inside a CategoryView, first commits any pending change to the
 * category name typed in the edit field. Then, if the view is editable, opens BookManagerActivity
 * for the pressed book and hides the CategoryView.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.dao.BookshelfDao;
import com.mivaro.mobile.subook.activity.bookshelf.BookManagerActivity;
import com.mivaro.mobile.subook.model.ShelfBook;

final class CategoryNameEditListener implements AdapterView.OnItemLongClickListener {

   final CategoryView owner;


   CategoryNameEditListener(CategoryView view) {
      this.owner = view;
   }

   @Override
   public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      String newName = this.owner.groupNameEdit.getText().toString().trim();
      // The rename happens only when the trimmed text differs from originalName and userManager
      // accepts it; then the DAO, adapter, owner fields and edit text are all updated so they
      // agree.
      if(!TextUtils.equals(this.owner.originalName, newName) && this.owner.userManager.renameCategory(this.owner.category.getBookshelfName(), newName)) {
         BookshelfDao.getInstance().renameGroup(this.owner.category, newName, this.owner.userManager.getUserId());
         this.owner.adapter.setCategoryName(newName);
         this.owner.originalName = newName;
         this.owner.category.setBookshelfName(newName);
         this.owner.groupNameEdit.setText(this.owner.originalName);
         // The broadcast is sent after setBookshelfName, so the category extra carries the new
         // name.
         Intent broadcast = new Intent();
         broadcast.setAction("com.mivaro.mobile.subook.bookshelf.bookexitcategoryview");
         broadcast.putExtra("OPERATE_TAG", "OPERATE_TAG_CHANGE_CATEGORYNAME");
         broadcast.putExtra("category", this.owner.category);
         this.owner.context.sendBroadcast(broadcast);
      }

      if(this.owner.editable) {
         ShelfBook book = ((BookItemView)view).getBookItem();
         Intent intent = new Intent();
         intent.setClass(this.owner.context, BookManagerActivity.class);
         intent.putExtra("selected", book);
         this.owner.context.startActivity(intent);
         this.owner.setVisibility(View.GONE);
      }

      // Always consumes the long press, so no ordinary click follows it.
      return true;
   }
}
