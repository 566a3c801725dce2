/*
 * Bridges the purchase progress callbacks. The start marks the page engine as updated; the finish
 * closes the buy-way dialog and clears the static page-turn flag.
 */
package com.mivaro.mobile.subook.core.reader;

import com.mivaro.mobile.subook.activity.readpage.BuyProgressCallback;
import com.mivaro.mobile.subook.core.loader.ChapterPager;

final class ReadPageListener implements BuyProgressCallback {
    final ReaderPresenter owner;

    ReadPageListener(ReaderPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onBuyStart() {
        owner.pageEngine.markUpdated();
    }

    @Override
    public final void onBuyFinish() {
        owner.buyWayDialog.dismiss();
        ChapterPager.sTurning = false;
    }
}
