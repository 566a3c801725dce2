/*
 * Drop target that accepts drops while its flag is true. On hover it shrinks the drag shadow and
 * shows the pressed background, and on exit it restores both. isEnabled returns this class's own
 * flag, not the View enabled state that setEnabled changes.
 */
package com.mivaro.mobile.subook.utils.bookshelfdrag;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.subook.R;

public class DeleteZone extends DragItem implements DragHost {

    private boolean enabled = true;

    public DeleteZone(Context context) {
        super(context);
    }
    
    public DeleteZone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean isEnabled() {
        return enabled;
    }
    
    @Override
    public final boolean acceptsDrop() {
        return isEnabled();
    }

    // 当放置不合适的时候
    @Override
    public final void onDragReset() {
    	isEnabled();
    }

    @Override
    public final void onDragEnter(DragSource source, DragListener dragView) {
        if (isEnabled()) {
            // Shrinks the shadow to 0.75 of its size; the 4/3 scale in onDragExit brings it back.
            dragView.setScaled(true);
            setBackgroundResource(R.drawable.btn_clear_pressed);
        }
    }

    @Override
    public final void onDragExit(DragListener dragView) {
        if (isEnabled()) {
            dragView.setScaled(false);
            setBackgroundResource(R.drawable.btn_clear_normal);
        }
    }
    
}
