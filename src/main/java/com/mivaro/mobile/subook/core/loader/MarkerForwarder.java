/*
 * Passes comment marker taps to the owning pager's ReaderListener; loadDigests attaches one to
 * each highlight's comment.
 */
package com.mivaro.mobile.subook.core.loader;

import com.mivaro.mobile.subook.core.CommentMarker;
import com.mivaro.mobile.subook.core.MarkerListener;

final class MarkerForwarder implements MarkerListener {

    final BasePager owner;

    MarkerForwarder(BasePager basePager) {

        this.owner = basePager;
    }

    @Override
    public final void onMarkerClick(CommentMarker marker) {

        owner.document.onMarkerClick(marker);

    }
}
