/*
 * Resolves where a shelf book can be downloaded and passes the outcome back to ShelfBookAdapter.
 * The background step asks the app config for an EPUB or a general download URL, depending on the
 * book's file type. The UI-thread step then starts the download on success, offers a purchase for
 * an unbought book and sends the user to log in on session errors. Other failures show the server
 * message or a network error toast.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.ToastUtil;

public final class BookOpenTask extends AsyncTask<Object, Object, Object> {
    final ShelfBookAdapter host;

    private ShelfBook book;

    public BookOpenTask(ShelfBookAdapter adapter, ShelfBook b) {
        host = adapter;
        book = b;
    }

    /**
     * Any exception from the config call leaves the result null, which onPostExecute reports as a
     * network error.
     */
    private ApiResponse loadBook() {
        ApiResponse result = null;
        try {
            if (book.getFileType() == FileType.EPUB.code) {
                result = SNApplication.getConfig().getEpubDownloadUrl(book);
            } else {
                result = SNApplication.getConfig().getDownloadUrl(book);
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object... args) {
        return loadBook();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        ApiResponse response = (ApiResponse) result;
        if (response != null) {
            // A result of 0 means success; the payload must then be a String, or the cast fails.
            if (response.getResult() == 0) {
                String localFile = (String) response.getPayload();
                host.startDownload(book, localFile);
            } else {
                if (response.getErrorCode() != null) {
                    // The not-bought and login checks are separate ifs; an error code matching
                    // neither shows no message at all.
                    if (response.getErrorCode().equals("dlBook.2.notBought")) {
                        host.showBuyDialog(book);
                    }
                    if (response.getErrorCode().equals("common.2.userNotLoggedIn")
                        || response.getErrorCode().equals("common.2.userMultiLoggedIn")) {
                        ToastUtil.showToastText(response.getMessage());
                        host.onLoginResult(true);
                    }
                } else if (response.getMessage() != null) {
                    ToastUtil.showToastText(response.getMessage());
                } else {
                    ToastUtil.showToastRes(R.string.networkerror);
                }
            }
        } else {
            ToastUtil.showToastRes(R.string.networkerror);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
