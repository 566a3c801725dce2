/*
 * Fetches books similar to the finished one for the book-end screen and fills the recommendation
 * grid. A non-empty list shows the section, while an empty list, an error result or no response
 * hides it.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookadapter.BookGridAdapter;
import com.mivaro.mobile.subook.loader.ApiResponse;

import java.util.ArrayList;

import org.json.JSONException;

final class LoadBookOverListTask extends AsyncTask {
    LoadBookOverListTask(BookOverActivity activity) {
        super();
        this.activity = activity;
    }

    private ApiResponse fetchBookOverList() {
        ApiResponse response = null;
        try {
            // The user id comes from the activity and the book id is sent as a string.
            response = SNApplication.getConfig().getSimilarRecommendList(this.activity.userId, String.valueOf(this.activity.book.getBookId()));
            return response;
        } catch (JSONException e) {
            // A JSON error returns null, which simply hides the section.
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchBookOverList();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        if ((response != null) && (response.getResult() == 0)) {
            this.activity.recommendBooks = new ArrayList();
            this.activity.recommendBooks = ((ArrayList) response.getPayload());
            // A new adapter is made on every successful load, so books from an earlier run are not
            // carried over.
            this.activity.recommendAdapter = new BookGridAdapter(activity);
            // Recommendations are only added to the adapter and attached to the grid when the list
            // has items.
            if (this.activity.recommendBooks.size() != 0) {
                this.activity.recommendLayout.setVisibility(View.VISIBLE);
                this.activity.recommendMsgView.setVisibility(View.VISIBLE);
                this.activity.recommendList.setVisibility(View.VISIBLE);
                this.activity.recommendAdapter.addAll(this.activity.recommendBooks);
                this.activity.recommendList.setAdapter(this.activity.recommendAdapter);
            } else {
                // INVISIBLE rather than GONE, so the section keeps its place in the layout while
                // hidden.
                this.activity.recommendLayout.setVisibility(View.INVISIBLE);
                this.activity.recommendMsgView.setVisibility(View.INVISIBLE);
                this.activity.recommendList.setVisibility(View.INVISIBLE);
            }
        } else {
            this.activity.recommendLayout.setVisibility(View.INVISIBLE);
            this.activity.recommendMsgView.setVisibility(View.INVISIBLE);
            this.activity.recommendList.setVisibility(View.INVISIBLE);
        }
    }

    final BookOverActivity activity;
}
