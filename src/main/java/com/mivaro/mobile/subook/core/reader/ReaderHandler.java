/*
 * Runs reader events on the thread of the looper this handler is bound to. Message 1001 starts a
 * ChapterSaveThread, which sends 1002 back when the jump is done. Message 1002 redraws the
 * content. Messages 1003 and 1004 show and close the loading dialog, but only after the first
 * load. firstLoad is cleared by the first 1004, so any 1003 received before it shows nothing.
 */
package com.mivaro.mobile.subook.core.reader;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ReaderHandler extends Handler {
    final ReaderPresenter owner;

    ReaderHandler(ReaderPresenter presenter) {
        owner = presenter;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // For 1001, msg.obj must be an Intent carrying the chapter extras; any other
                // object makes this cast throw.
                Intent intent = (Intent) msg.obj;
                (new ChapterSaveThread(this, intent)).start();
                break;
            case 1002:
                owner.onContentUpdated();
                break;
            case 1003:
                if (!owner.firstLoad && owner.loadingDialog != null) {
                    owner.loadingDialog.show(
                            owner.activity.getSupportFragmentManager(),
                            "LoadingDialog");
                    // Cancelling is enabled while the dialog is shown; 1004 turns it off again.
                    owner.loadingDialog.setCancelEnabled(true);
                }

                break;
            case 1004:
                if (!owner.firstLoad) {
                    // The dialog is closed only when shouldCancel allows it.
                    // dismissAllowingStateLoss is used so the close does not throw after the
                    // activity state has been saved.
                    if (owner.loadingDialog != null
                            && owner.loadingDialog.shouldCancel()) {
                        owner.loadingDialog.dismissAllowingStateLoss();
                        owner.loadingDialog.setCancelEnabled(false);
                    }
                } else if (!owner.loadingHidden) {
                    // On first load, the opened page is laid out with its digests and the
                    // loading image fades out, unless the loading view was hidden from the start.
                    owner.onContentUpdated();
                    owner.pageEngine.loadDigests();
                    owner.fadeOutLoadingImage();
                }

                // This runs on both branches, so every later 1004 takes the dialog path.
                owner.firstLoad = false;
                break;
        }
    }
}
