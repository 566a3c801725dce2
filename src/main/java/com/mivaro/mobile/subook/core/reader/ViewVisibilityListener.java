/*
 * Applies the int passed to onPositionSelected as the visibility of the download button, the share
 * button and the description view, so all three always share one visibility.
 */
package com.mivaro.mobile.subook.core.reader;

import com.mivaro.mobile.subook.utils.view.OnPositionSelectedListener;

final class ViewVisibilityListener implements OnPositionSelectedListener {
    final ReaderPresenter owner;

    ViewVisibilityListener(ReaderPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onPositionSelected(int visibility) {
        owner.downloadButton.setVisibility(visibility);
        owner.shareButton.setVisibility(visibility);
        owner.descriptionView.setVisibility(visibility);
    }
}
