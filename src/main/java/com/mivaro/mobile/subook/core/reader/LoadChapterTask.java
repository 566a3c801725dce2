/*
 * Loads a chapter off the main thread. onPreExecute and onPostExecute run on the UI thread and
 * bracket the work with onLoadStart and onLoadEnd, while the jump itself runs in doInBackground.
 */
package com.mivaro.mobile.subook.core.reader;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.core.epub.ChapterPosition;

//加载章节的异步任务
public final class LoadChapterTask
    extends AsyncTask
{

    final ReaderPresenter owner;

    public LoadChapterTask(ReaderPresenter presenter)
    {
        super();
        owner = presenter;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // The first argument given to execute must be a ChapterPosition. A missing argument or one
        // of another type makes this line throw.
        owner.pageEngine.jumpToPosition((ChapterPosition)params[0]);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        owner.onLoadEnd();
    }

    @Override
    protected final void onPreExecute()
    {
        owner.onLoadStart();
    }
}
