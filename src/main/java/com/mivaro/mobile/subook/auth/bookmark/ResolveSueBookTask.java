/*
 * Gets reading keys for a locally stored book loaded through EpubClientProxy. On the background
 * thread, resolveBook loads the file's BookInfo, takes the DRM version from it, encodes the file
 * and requests key pairs from the server configuration. For a ReadProgress that is still valid,
 * onPostExecute stores it through AsymmetricKeyDao and localizes the file for the manager's user
 * and this device. For an end time of zero or one already past, it deletes the companion file
 * named after the book path plus ".ct". Failures go to the manager and to statistics, with a
 * different message for each phase.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import android.os.AsyncTask;

import com.mivaro.e.a.b.book.BookInfo;
import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.e.a.c.exception.SuWrappedException;
import com.mivaro.epub.proxy.EpubClientProxy;
import com.mivaro.epub.proxy.SuClientProxy;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.dao.AsymmetricKeyDao;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.reader.ReadProgress;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.io.File;

import org.json.JSONException;

final class ResolveSueBookTask extends AsyncTask<String, Void, ApiResponse> {
        final BookshelfManager manager;
        private ShelfBook book;
        /**
         * Assigned in both phases. resolveBook fills it to read the DRM version, and onPostExecute
         * loads it again from the same path before localizing.
         */
        private BookInfo keyPair;
        public ResolveSueBookTask(BookshelfManager manager, ShelfBook b) {
            this.manager = manager;
            this.book = b;
        }

        @Override
        protected final ApiResponse doInBackground(String... params) {
            return resolveBook();
        }

        @Override
        protected final void onPostExecute(ApiResponse result) {
            // A null response means resolveBook caught and already reported an exception; a
            // nonzero result code is dropped without notice.
            if (result == null || result.getResult() != 0) {
                return;
            }
            ReadProgress p;
            try {
                p = (ReadProgress) result.getPayload();
                if (p != null) {
                    long currentTime = System.currentTimeMillis();
                    AsymmetricKeyDao dao;
                    String pageKey;
                    // Inclusive end check. With the clock at 5,000, an end time of 0 fails 5,000
                    // <= 0 and takes the zero branch, and an end time of 4,000 takes the last
                    // branch. Both delete the same .ct file, so a zero end time and a past one
                    // have the same effect.
                    if (currentTime <= p.getEndTime()) {
                        // setReadTime receives the book id and setBookName the user id, before
                        // insertKey gets the object.
                        p.setReadTime(book.getBookId());
                        p.setBookName(book.getUserId());

                        dao = AsymmetricKeyDao.getInstance();
                        dao.insertKey(p);
                        pageKey = p.getPageKey();

                        keyPair = EpubClientProxy.getInstance().loadSueFile(new File(book
                                .getBook().getLocalPath()));
                        // Uses manager.user for the user id. localize is called statically and
                        // takes the path string, not a File.
                        EpubClientProxy.localize(keyPair, pageKey, manager.user.getUserId(), DeviceUtils.getAndroidId(), book.getBook().getLocalPath());
                    }else if (p.getEndTime() == 0) {
                            File sueFile = new File(book.getBook().getLocalPath() + ".ct");
                            // The delete result is not checked; if the file is missing, nothing
                            // happens.
                            if (sueFile.exists()) {
                                sueFile.delete();
                            }
                    } else if (currentTime > p.getEndTime()) {
                            File sueFile = new File(book.getBook().getLocalPath() + ".ct");
                            if (sueFile.exists()) {
                                sueFile.delete();
                            }
                    }

                }
            } catch (FileOperationException e) {
                // Errors after the server step use the _2 message, which keeps them apart from the
                // _1 failures in resolveBook.
                manager.notifyBookError(book, SNApplication.getInstance().getString(R.string.msg_resolve_book_error_sue_2));
                LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), SNApplication.getInstance().getString(R.string.msg_resolve_book_error_sue_2), e);
            } catch (SuException e) {
                manager.notifyBookError(book, SNApplication.getInstance().getString(R.string.msg_resolve_book_error_sue_2));
                LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), SNApplication.getInstance().getString(R.string.msg_resolve_book_error_sue_2), e);
            }

        }

    /**
     * Runs via doInBackground. The EpubClientProxy load gives the DRM version, while encodeFile
     * from SuClientProxy turns the file into a string. Any caught exception leaves r null; the
     * JSON catch only records statistics and sends no error to the manager.
     */
    private ApiResponse resolveBook() {
        ApiResponse r = null;
        try {
            keyPair = EpubClientProxy.getInstance().loadSueFile(new File(book
                    .getBook().getLocalPath()));
            String    content = SuClientProxy.getInstance().encodeFile( new File(book.getBook().getLocalPath()) );
            r = SNApplication.getConfig().getKeyPairs(keyPair.getDrm()
                    .getVersion(), book.getBookId(), content, book.getFileType());
        } catch (FileOperationException e) {
            manager.notifyBookError(book, SNApplication.getInstance().getString(R.string.msg_resolve_book_error_sue_1));
            LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), SNApplication.getInstance().getString(R.string.msg_resolve_book_error_sue_1), e);
        } catch (SuException e) {
            manager.notifyBookError(book, SNApplication.getInstance().getString(R.string.msg_resolve_book_error_sue_1));
            LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), SNApplication.getInstance().getString(R.string.msg_resolve_book_error_sue_1), e);
        } catch (SuWrappedException e) {
            manager.notifyBookError(book, SNApplication.getInstance().getString(R.string.msg_resolve_book_error_sue_1));
            LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), SNApplication.getInstance().getString(R.string.msg_resolve_book_error_sue_1), e);
        } catch (JSONException e) {
            LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), SNApplication.getInstance().getString(R.string.msg_resolve_book_error_sue_1), e);
        }
        return r;
    }

}
