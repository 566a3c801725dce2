package com.mivaro.mobile.subook.core.reader;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ReaderHandler extends Handler {
    final ReaderPresenter owner;

    ReaderHandler(ReaderPresenter presentor) {
        owner = presentor;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                Intent intent = (Intent) msg.obj;
                (new ChapterSaveThread(this, intent)).start();
                break;
            case 1002:
                owner.onReaderResume();
                break;
            case 1003:
                // 1003 shows the loading dialog and 1004 hides it; neither applies on the first
                // load.
                if (!owner.firstLoad && owner.loadingDialog != null) {
                    owner.loadingDialog.show(
                            owner.activity.getSupportFragmentManager(),
                            "LoadingDialog");
                    owner.loadingDialog.setLoadingState(true);
                }

                break;
            case 1004:
                if (!owner.firstLoad) {
                    if (owner.loadingDialog != null
                            && owner.loadingDialog.isLoadingShown()) {
                        owner.loadingDialog.dismissAllowingStateLoss();
                        owner.loadingDialog.setLoadingState(false);
                    }
                } else if (!owner.initDone) {
                    // On first load, the initial state, bookmarks and display config are loaded
                    // once, until initDone is set.
                    ReaderPresenter.loadInitialState(owner);
                    ReaderPresenter.loadBookmarks(owner);
                    ReaderPresenter.loadDisplayConfig(owner);
                }

                ReaderPresenter.finishLoad(owner);
                break;
        }
    }
}
