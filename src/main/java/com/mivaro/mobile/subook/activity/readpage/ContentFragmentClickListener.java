/*
 * Click listener that clears the content fragment's current selection on any click, whichever view
 * was clicked.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;

final class ContentFragmentClickListener implements View.OnClickListener {
    final ContentFragment contentFragment;

    ContentFragmentClickListener(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    @Override
    public final void onClick(View view) {
        contentFragment.clearSelection();
    }
}
