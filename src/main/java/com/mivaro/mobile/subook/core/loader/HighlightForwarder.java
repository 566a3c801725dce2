/*
 * Passes highlight taps from the highlight manager to the owning pager's ReaderListener, which
 * must be set by then.
 */
package com.mivaro.mobile.subook.core.loader;

import com.mivaro.mobile.subook.core.Highlight;
import com.mivaro.mobile.subook.core.HighlightListener;

final class HighlightForwarder implements HighlightListener {
    final BasePager owner;

    HighlightForwarder(BasePager basePager) {
        this.owner = basePager;
    }

    @Override
    public final void onHighlightClick(Highlight highlight) {
        owner.document.onHighlightClick(highlight);
    }
}
