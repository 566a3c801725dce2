/*
 * Plain mutable holder for a list item's view, its parent, a selection flag and a tag. The byte
 * constructor simply forwards to the private no-argument one.
 */
package com.mivaro.mobile.subook.utils.view;

import android.view.View;
import android.view.ViewGroup;

final class ListItemHolder {
    public View view;
    public ViewGroup parent;
    public boolean selected;
    public Object tag;

    private ListItemHolder() {
    }

    ListItemHolder(byte ignored) {
        this();
    }
}
