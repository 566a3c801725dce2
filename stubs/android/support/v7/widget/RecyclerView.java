package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's RecyclerView (android.support.v7.widget.RecyclerView), which
 * Maven Central does not serve. The code names it only as the scrolling view type of a
 * pull-to-refresh container; this stand-in lays out no children.
 */
public class RecyclerView extends ViewGroup {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
