/*
 * Gets and applies reading keys for a locally stored book loaded through SuClientProxy, in two
 * phases. resolveBook runs on the background thread: it reads the file's version, encodes the
 * whole file and asks the server configuration for key pairs. onPostExecute then checks the
 * returned ReadProgress against its end time on the main thread. A key that is still valid is
 * stored through AsymmetricKeyDao and used to localize the file for the current user and device;
 * an expired one only shows a toast. Failures in either phase go to the manager and to statistics,
 * each with its own message.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import android.os.AsyncTask;

import com.mivaro.e.a.b.model.QuickView;
import com.mivaro.e.a.b.model.SuBook;
import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.e.a.c.exception.SuWrappedException;
import com.mivaro.epub.proxy.SuClientProxy;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.dao.AsymmetricKeyDao;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.reader.ReadProgress;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.io.File;

import org.json.JSONException;

/**
 * 解析图书
 */
final  class ResolveBookTask extends AsyncTask<String, Void, ApiResponse> {
        final BookshelfManager manager;
        private ShelfBook book;
        /**
         * Holds the SuBook loaded in onPostExecute and passed to localizeSubook; it is not set
         * before that.
         */
        private SuBook keyPair;

    /**
     * 任务构造
     */
    public ResolveBookTask(BookshelfManager manager, ShelfBook b) {
            this.manager = manager;
            this.book = b;
        }


        @Override
        protected final ApiResponse doInBackground(String... params) {
            return resolveBook();
        }

        @Override
        protected final void onPostExecute(ApiResponse result) {
            // resolveBook returns null when it caught an exception, and it has already reported
            // that exception. A nonzero result code is dropped here with no message to the user.
            if (result == null || result.getResult() != 0) {
                return;
            }
            ReadProgress p;
            try {
                p = (ReadProgress) result.getPayload();
                long currentTime = System.currentTimeMillis();
                // A null payload ends the method with nothing stored or shown.
                if (p != null) {
                    AsymmetricKeyDao dao;
                    String pageKey;
                    UserManager user;
                    // The check is inclusive. With an end time of 1,000 and the clock at 1,000 the
                    // key is valid; at 1,001 the toast branch runs. For a non-null payload exactly
                    // one branch runs.
                    if (currentTime <= p.getEndTime()) {
                        // setReadTime receives the book id and setBookName the user id, before
                        // insertKey gets the object.
                        p.setReadTime(book.getBookId());
                        p.setBookName(book.getUserId());

                        dao = AsymmetricKeyDao.getInstance();
                        dao.insertKey(p);
                        // The page key comes from the server payload and is the key handed to
                        // localizeSubook.
                        pageKey = p.getPageKey();


                        keyPair = SuClientProxy.getInstance().loadBook(new File(book.getBook().getLocalPath()));
                        // The user id comes from the application's "user" manager, and the Android
                        // id is passed with it to localizeSubook.
                        user = (UserManager) SNApplication.getInstance().getManager("user");
                        SuClientProxy.getInstance().localizeSubook(keyPair, pageKey, user.getUserId(), DeviceUtils.getAndroidId(), new File(book.getBook().getLocalPath()));
                    } else if ( currentTime > p.getEndTime() ) {
                        ToastUtil.showToastRes( R.string.msg_get_keypairs_overdate );
                    }
                }
            } catch (FileOperationException e) {
                // Errors after the server step use the _2 message, so they can be told apart from
                // the _1 message used in resolveBook.
                manager.notifyBookError(book, SNApplication.getInstance().getString(R.string.msg_resolve_book_error_su_2));
                LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), SNApplication.getInstance().getString(R.string.msg_resolve_book_error_su_2), e);
            } catch (SuException e) {
                manager.notifyBookError(book, SNApplication.getInstance().getString(R.string.msg_resolve_book_error_su_2));
                LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), SNApplication.getInstance().getString(R.string.msg_resolve_book_error_su_2), e);
            } catch (SuWrappedException e) {
                manager.notifyBookError(book, SNApplication.getInstance().getString(R.string.msg_resolve_book_error_su_2));
                LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), SNApplication.getInstance().getString(R.string.msg_resolve_book_error_su_2), e);
            }
        }

    /**
     * Runs via doInBackground. loadSubookFile supplies the version and encodeFile supplies the
     * whole file as a string; both go to getKeyPairs with the book id and file type. Any caught
     * exception leaves r null, and onPostExecute then does nothing.
     */
    private ApiResponse resolveBook() {
        ApiResponse r = null;
        try {
            QuickView quick = SuClientProxy.getInstance().loadSubookFile(new File(book.getBook().getLocalPath()));
            String  content = SuClientProxy.getInstance().encodeFile( new File(book.getBook().getLocalPath()) );
            r = SNApplication.getConfig().getKeyPairs(quick.getVersion(), book.getBookId(), content, book.getFileType());
        } catch (FileOperationException e) {
            manager.notifyBookError(book, SNApplication.getInstance().getString(R.string.msg_resolve_book_error_su_1));
            LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), SNApplication.getInstance().getString(R.string.msg_resolve_book_error_su_1), e);
        } catch (SuException e) {
            manager.notifyBookError(book, SNApplication.getInstance().getString(R.string.msg_resolve_book_error_su_1));
            LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), SNApplication.getInstance().getString(R.string.msg_resolve_book_error_su_1), e);
        } catch (SuWrappedException e) {
            manager.notifyBookError(book, SNApplication.getInstance().getString(R.string.msg_resolve_book_error_su_1));
            LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), SNApplication.getInstance().getString(R.string.msg_resolve_book_error_su_1), e);
        } catch (JSONException e) {
            // A JSON failure is only recorded in statistics. Unlike the other catches, it does not
            // call notifyBookError, so the manager gets no error for it.
            LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), SNApplication.getInstance().getString(R.string.msg_resolve_book_error_su_1), e);
        }
        return r;
    }

}
