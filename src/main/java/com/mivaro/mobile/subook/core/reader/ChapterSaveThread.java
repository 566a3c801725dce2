/*
 * Background thread that jumps the page engine to a chapter and position read from an Intent, then
 * tells the ReaderHandler it is done.
 */
package com.mivaro.mobile.subook.core.reader;

import android.content.Intent;

import com.mivaro.mobile.subook.core.epub.ChapterPosition;

final class ChapterSaveThread
    extends Thread
{
    final ReaderHandler handler;
    final Intent intent;

    ChapterSaveThread(ReaderHandler readerHandler, Intent data)
    {
        super();
        handler = readerHandler;
        intent = data;
    }

    @Override
    public final void run()
    {
        // Missing "chapterno" or "markpos" extras default to chapter 0 and position 0.
        handler.owner.pageEngine.jumpToPositionSmooth(new ChapterPosition(intent.getIntExtra("chapterno", 0), intent.getLongExtra("markpos", 0L)), true);
        // Message 1002 makes the handler call onContentUpdated on its own thread once the jump has
        // finished.
        handler.sendEmptyMessage(1002);
    }
}
