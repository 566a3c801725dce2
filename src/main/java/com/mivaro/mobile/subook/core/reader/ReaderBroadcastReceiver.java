/*
 * Receives battery, minute tick and purchase broadcasts for the reader and updates the presenter
 * on the thread that delivers them. The battery fraction is saved and passed to the page engine.
 * Each minute tick and the first battery reading trigger onStateChanged. A book bought while on
 * trial is moved to online reading and saved to the shelf, and an EPUB purchase broadcast closes
 * the reader.
 */
package com.mivaro.mobile.subook.core.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.ReadType;

final class ReaderBroadcastReceiver
    extends BroadcastReceiver
{
    final ReaderPresenter owner;

    ReaderBroadcastReceiver(ReaderPresenter presenter)
    {
        super();
        owner = presenter;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String strAction = intent.getAction();
        // A null or empty action is ignored.
        if(TextUtils.isEmpty(strAction))
            return;
        if(strAction.equals("android.intent.action.BATTERY_CHANGED"))
        {
            int voltage = intent.getIntExtra("voltage", 0);
            // A battery intent with a voltage of 0, or with no voltage extra, is ignored.
            if(voltage != 0)
            {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // The battery fraction is kept in batteryLevel; a full redraw happens only on the
                // first reading, when the old value was 0.
                boolean firstReading = owner.batteryLevel == 0.0F;
                // For example, level 45 with scale 100 gives 0.45. A missing scale extra counts as
                // 100.
                owner.batteryLevel = (level * 1.0F) / scale;
                if(owner.pageEngine != null)
                {
                    owner.pageEngine.setBatteryLevel(owner.batteryLevel);
                    if(firstReading)
                        owner.onStateChanged();
                }
            }
        } else
        if(strAction.equals("android.intent.action.TIME_TICK"))
        {
            // The system sends TIME_TICK once a minute, so the state redraw keeps the displayed
            // time current.
            owner.onStateChanged();
        } else
        if(strAction.equals("com.mivaro.mobile.subook.isbought"))
        {
            // Only books still flagged TRIAL are changed. Any other flag leaves the book as it is.
            if(owner.book.getActionFlag() == ActionFlag.TRIAL.code)
            {
                owner.book.setActionFlag(ActionFlag.UPDATE.code);
                owner.book.setReadType(ReadType.ONLINE.code);
                owner.bookshelfManager.addBook(owner.book, false);
                owner.bookshelfManager.saveBook(owner.book);
            }
        } else
        if(strAction.equals("com.mivaro.mobile.subook.isepubbought"))
            owner.activity.finish();
    }
}
