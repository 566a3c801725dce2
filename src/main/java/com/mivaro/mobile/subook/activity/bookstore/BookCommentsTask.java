/*
 * Loads one page of a book's comments off the main thread and merges it into BookDetailActivity's
 * comment list. onPreExecute puts the footer into its loading state. doInBackground fetches the
 * page named by the activity's criticsPage and criticsPageSize, and onPostExecute fills or extends
 * the shared criticList and criticsAdapter. The first successful page also sets the list's empty
 * view and both tab titles, and later pages are appended. Any failure steps criticsPage back by
 * one and shows the error footer.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.dynamic.LoadState;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.paging.ReferencePage;

import java.util.ArrayList;

import org.json.JSONException;

final class BookCommentsTask extends AsyncTask<Object, Object, Object> {
    final BookDetailActivity activity;

    private BookCommentsTask(BookDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    BookCommentsTask(BookDetailActivity activity, byte unused) {
        this(activity);
    }

    private ApiResponse loadComments() {
        try {
            // never taken; keeps the JSONException handler valid
            if (false) {
                throw (JSONException) null;
            }
            // A JSONException yields null, which onPostExecute handles the same way as a non-zero
            // result.
            return BookApi.getInstance().getBookComments("", Long.valueOf(this.activity.bookId).longValue(), this.activity.criticsPage, this.activity.criticsPageSize);
        } catch (JSONException e) {
        }
        return null;
    }

    protected final Object doInBackground(Object[] params) {
        return loadComments();
    }

    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        if (response == null) {
            this.activity.criticsPage--;
            this.activity.setFooterStateWithText(this.activity.footerView, LoadState.ERROR, this.activity.getString(R.string.networkerror));
        } else if (response.getResult() == 0) {
            ReferencePage page = (ReferencePage) response.getPayload();
            this.activity.pageIndex = page.getPageIndex();
            // A null criticList marks the first page: the list is taken from the response and the
            // adapter is cleared and rebuilt from it.
            if (this.activity.criticList == null) {
                this.activity.criticList = (ArrayList) page.getItems();
                if (this.activity.criticList.size() == 0) {
                    this.activity.criticsListView.setEmptyView(this.activity.findViewById(R.id.bookdetail_list_empty));
                }
                String criticsTitle = this.activity.getResources().getString(R.string.bookdetail_critics, new Object[]{String.valueOf(this.activity.currentDetail.getCommentCount())});
                this.activity.criticsTabView.setText(criticsTitle);
                this.activity.criticsTabView1.setText(criticsTitle);
                this.activity.criticsAdapter.clear();
                this.activity.criticsAdapter.addAll(this.activity.criticList);
            } else {
                // On later pages the same items go into both criticList and the adapter, so the
                // two stay the same length.
                this.activity.criticList.addAll(page.getItems());
                this.activity.criticsAdapter.addAll(page.getItems());
            }
            // Paging ends when criticsPage equals the page index the response reports: asking for
            // page 3 and getting index 3 shows no more, while getting index 5 shows more.
            if (this.activity.criticsPage == this.activity.pageIndex) {
                this.activity.setFooterStateWithText(this.activity.footerView, LoadState.NO_MORE, "");
            } else {
                this.activity.setFooterStateWithText(this.activity.footerView, LoadState.HAS_MORE, "");
            }
            this.activity.criticsAdapter.notifyDataSetChanged();
        } else {
            this.activity.criticsPage--;
            this.activity.setFooterStateWithText(this.activity.footerView, LoadState.ERROR, this.activity.getString(R.string.networkerror));
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.setFooterState(this.activity.footerView, LoadState.LOADING);
    }
}
