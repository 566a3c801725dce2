/*
 * RelativeLayout base for drag participants that carries an integer drag state; DragController
 * prefers the item in state 1 when two targets overlap.
 */
package com.mivaro.mobile.subook.utils.bookshelfdrag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DragItem extends RelativeLayout {

    private int dragState;								// 0 正常 ； 1 拖曳状态 

    // 构造器
    public DragItem(Context context) {
        super(context);
    }
    public DragItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DragItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    // 得到拖曳状态
    public final int getDragState() {
        return dragState;
    }

    public final void resetDragState() {
        dragState = 0;
    }
    
}
