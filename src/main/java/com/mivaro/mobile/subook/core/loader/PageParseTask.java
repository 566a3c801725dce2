/*
 * Builds the pager's line tables in the background: splitLines runs only when lineByteLengths is
 * empty, after which indexed switches paging to those tables and a content update follows on the
 * UI thread.
 */
package com.mivaro.mobile.subook.core.loader;

import android.os.AsyncTask;

final class PageParseTask extends AsyncTask {
    final PlainTextPager owner;

    private PageParseTask(PlainTextPager plainTextPager) {
        this.owner = plainTextPager;
    }

    PageParseTask(PlainTextPager plainTextPager, byte b) {
        this(plainTextPager);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        if (this.owner.lineByteLengths.size() <= 0) {
            this.owner.splitLines();
        }
        // Set even when splitLines was stopped early by closed.
        this.owner.indexed = true;
        this.owner.document.onRefresh();
        return null;
    }

    @Override
    protected final void onPostExecute(Object object) {
        super.onPostExecute(object);
        this.owner.document.onContentUpdated();
    }
}
