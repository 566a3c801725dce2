/*
 * Maps the book file off the UI thread and, on success, hands over to line indexing: onPreExecute
 * signals loading, doInBackground runs the pager's saveReadingPosition, and onPostExecute ends
 * loading, updates content and starts a PageParseTask.
 */
package com.mivaro.mobile.subook.core.loader;

import android.os.AsyncTask;

final class FileOpenTask extends AsyncTask {
    final PlainTextPager owner;
    /**
     * Result of saveReadingPosition, read by onPostExecute after the background step.
     */
    private boolean loaded = true;

    private FileOpenTask(PlainTextPager plainTextPager) {
        this.owner = plainTextPager;
    }

    FileOpenTask(PlainTextPager plainTextPager, byte b) {
        this(plainTextPager);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        this.loaded = this.owner.saveReadingPosition();
        return null;
    }

    @Override
    protected final void onPreExecute() {
        this.owner.document.onLoadStart();
    }

    @Override
    protected final void onPostExecute(Object object) {
        // On failure, the loading indicator stays. saveReadingPosition has already sent the error message.
        if (this.loaded) {
            this.owner.document.onLoadEnd();
            this.owner.document.onContentUpdated();
            new PageParseTask(this.owner, (byte) 0).execute(new Void[0]);
        }
    }
}
