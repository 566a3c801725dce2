/*
 * When a dialog is cancelled, clears the static ChapterPager.sTurning flag. If finishOnCancel was
 * set at construction, it also closes the reader activity.
 */
package com.mivaro.mobile.subook.core.reader;

import android.content.DialogInterface;

import com.mivaro.mobile.subook.core.loader.ChapterPager;

final class CancelFinishListener
    implements android.content.DialogInterface.OnCancelListener
{
    final ReaderPresenter owner;
    final boolean finishOnCancel;

    CancelFinishListener(ReaderPresenter presenter, boolean finishOnCancel)
    {
        owner = presenter;
        this.finishOnCancel = finishOnCancel;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // The flag is cleared before any finish, so it is reset whether or not the activity
        // closes.
        ChapterPager.sTurning = false;
        if(finishOnCancel)
            owner.activity.finish();
    }
}
