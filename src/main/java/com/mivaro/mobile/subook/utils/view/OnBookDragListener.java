package com.mivaro.mobile.subook.utils.view;

import com.mivaro.mobile.subook.utils.bookshelfdrag.DragItem2;

/**
 * Reports a book being dragged.
 */
public interface OnBookDragListener {

   void onDrag(DragItem2 item);
}
