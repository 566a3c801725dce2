package com.mivaro.mobile.subook.core.reader;

import com.mivaro.mobile.subook.utils.view.OnPositionSelectedListener;

final class ViewVisibilityListener implements OnPositionSelectedListener {
    final ReaderPresenter owner;

    ViewVisibilityListener(ReaderPresenter presentor) {
        this.owner = presentor;
    }

    @Override
    public final void onPositionSelected(int visibility) {
        owner.downloadButton.setVisibility(visibility);
        owner.shareButton.setVisibility(visibility);
        owner.descriptionView.setVisibility(visibility);
    }
}
