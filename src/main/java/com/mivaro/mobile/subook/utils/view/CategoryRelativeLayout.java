/*
 * A RelativeLayout that acts as a drag host. It forwards an item that enters it to the
 * OnBookDragListener set through setListener, and does nothing on reset or exit.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mivaro.mobile.subook.utils.bookshelfdrag.DragHost;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DragSource;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DragListener;

public class CategoryRelativeLayout extends RelativeLayout implements DragHost {

    private OnBookDragListener listener;

    public CategoryRelativeLayout(Context context) {
        super(context);
    }

    public CategoryRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CategoryRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDragReset() {
    }

    @Override
    public final void onDragEnter(DragSource item, DragListener l) {
        // With no listener set, an entering item is ignored.
        if (listener != null)
            listener.onDrag(item);
    }

    @Override
    public final void onDragExit(DragListener l) {
    }

    /**
     * Accepts every drop unconditionally, so any item released over this layout reaches onDragEnter.
     */
    @Override
    public final boolean acceptsDrop() {
        return true;
    }

    public final void setListener(OnBookDragListener listener) {
        this.listener = listener;
    }
}
