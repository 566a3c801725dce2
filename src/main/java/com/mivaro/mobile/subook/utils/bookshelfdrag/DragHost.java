/*
 * Contract for drop targets. The geometry methods let the controller map each target to screen
 * coordinates; the callbacks receive hover enter and exit, and onDragReset when an accepted drop
 * lands.
 */
package com.mivaro.mobile.subook.utils.bookshelfdrag;

import android.graphics.Rect;

public interface DragHost {

    public boolean acceptsDrop();

    public void getHitRect(Rect outRect);

    public int getLeft();

    public void getLocationOnScreen(int[] loc); 

    public int getTop();

    public void onDragReset(); 
    
    public void onDragEnter(DragSource source, DragListener dragView); 
    
    public void onDragExit(DragListener dragView); 

}
