/*
 * Callbacks for the seven bookshelf popup menu entries, one per entry, called by
 * BookshelfPopupMenu.
 */
package com.mivaro.mobile.subook.utils.view;

public interface BookshelfMenuListener {

   void onManageBooks();

   void onWifiImport();

   void onLocalImport();

   void onListType();

   void onGridType();

   void onShareShelf();

   void onSearchBooks();
}
