/*
 * Worker thread that performs one shelf synchronisation step off the caller's thread. The
 * SyncAction passed in selects it, and run sends it to the matching BookshelfManager method.
 * Single-book actions read the first book in the list, and batch delete passes the whole list to a
 * static method.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.ApiResponse;

import java.util.ArrayList;
import java.util.List;

final class SyncActionThread extends Thread {
    final BookshelfManager manager;
    private SyncAction action;
    private List<ShelfBook>  books;
    /**
     * 构造
     */
    public SyncActionThread( BookshelfManager manager, SyncAction action, ShelfBook book )
    {
        this.manager = manager;
        this.action = action;
        // Wraps the single book in a new list so run can use books.get(0) for every single-book
        // action.
        books = new ArrayList<ShelfBook>();
        books.add( book );
    }
    /**
     * 构造
     */
    public SyncActionThread( BookshelfManager manager, SyncAction action, List<ShelfBook> books )
    {
        this.manager = manager;
        this.action = action;
        this.books = books;
    }

    /**
     * Leaves books null, so this constructor fits only BATCH_UP and BATCH_DOWN; any other action
     * throws NullPointerException in run.
     */
    public SyncActionThread(BookshelfManager manager, SyncAction action) {
        this.manager = manager;
        this.action = action;
    }



    @Override
    public final void run() {
        // A null action throws NullPointerException when the switch runs.
        switch( action ) {
            case BATCH_UP:
                manager.uploadShelf();
                break;
            case BATCH_DOWN:
                manager.downloadShelf();
                break;
            case SINGLE_ADD:
                manager.addBookToServer(books.get(0));
                break;
            case SINGLE_UPDATE:
                manager.updateBookOnServer(books.get(0));
                break;
            case BATCH_DELETE:
                BookshelfManager.batchDeleteOnServer(books);
                break;
            case SINGLE_BUY:
                manager.addBookFromServer(books.get(0));
                break;
            case SUE_REPLACE_SU:
                // Deletes the server shelf record. Only when the result code is 0 does it start a
                // new thread that adds the same book with SINGLE_ADD. Any exception, including one
                // from a null response, ends the step with nothing added.
                ShelfBook shelfBook = books.get(0);
                if (null != shelfBook) {
                    try {
                        ApiResponse r = SNApplication.getConfig().deleteShelfRecord(String.valueOf(shelfBook.getBookId()));
                        if (r.getResult() == 0) {
                            new SyncActionThread(manager, SyncAction.SINGLE_ADD, shelfBook).start();
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

}
