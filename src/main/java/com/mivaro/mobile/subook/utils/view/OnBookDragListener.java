/*
 * Callback that receives the DragSource item when a book drag is reported.
 */
package com.mivaro.mobile.subook.utils.view;

import com.mivaro.mobile.subook.utils.bookshelfdrag.DragSource;

public interface OnBookDragListener {

   void onDrag(DragSource item);
}
