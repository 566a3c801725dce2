/*
 * When a dialog is cancelled, optionally finishes the reader activity and then always calls
 * onRefresh. finish only schedules the close, so the refresh still runs.
 */
package com.mivaro.mobile.subook.core.reader;

import android.content.DialogInterface;

final class DialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{
    final ReaderPresenter owner;
    final boolean finishOnCancel;

    DialogCancelListener(ReaderPresenter presenter, boolean finishOnCancel)
    {
        owner = presenter;
        this.finishOnCancel = finishOnCancel;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        if(finishOnCancel)
            owner.activity.finish();
        owner.onRefresh();
    }
}
