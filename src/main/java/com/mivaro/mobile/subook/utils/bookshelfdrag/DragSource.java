/*
 * Receives the result of a drop: the target view, the drag data and whether the target accepted.
 */
package com.mivaro.mobile.subook.utils.bookshelfdrag;

import android.view.View;

public interface DragSource {
    
    // 放下时回调，告知放置目标以及是否被接受
    void highlight(View view, Object data, boolean focus);
    
}
