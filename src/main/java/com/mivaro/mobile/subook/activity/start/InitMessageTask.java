package com.mivaro.mobile.subook.activity.start;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * Downloads the start ad image named by the first URL off the main thread, for
 * GetInitMessageService.
 */
final class InitMessageTask extends AsyncTask<String, Void, Void> {

    final GetInitMessageService service;

    InitMessageTask(GetInitMessageService service) {
        this.service = service;
    }

    @Override
    protected final Void doInBackground(String... urls) {
        try {
            GetInitMessageService.downloadStartAd(urls[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
