/*
 * Fetches recommended books for the current user and hands them to a FancyCoverFlow, or hides the
 * flow and its header. doInBackground runs loadBooks off the main thread, and onPostExecute, on
 * the main thread, picks what the flow shows from the response.
 */
package com.mivaro.mobile.subook.utils.view.FancyCoverFlow;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;

import java.util.ArrayList;

import org.json.JSONException;

final class CoverFlowLoadTask extends AsyncTask {
    final FancyCoverFlow coverFlow;

    CoverFlowLoadTask(FancyCoverFlow fancyCoverFlow) {
        this.coverFlow = fancyCoverFlow;
    }

    /**
     * Gets the user id from the application's user manager and asks the config for
     * recommendations; a JSONException is printed and becomes null, which onPostExecute treats as
     * a failure.
     */
    private static ApiResponse loadBooks() {
        String userId = ((UserManager) SNApplication.getInstance().getManager("user")).getUserId();
        try {
            return SNApplication.getConfig().getRecommendedBooks(userId);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadBooks();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse apiResponse = (ApiResponse) result;
        super.onPostExecute(apiResponse);
        // A null response or any non-zero result code hides the flow and its header.
        if (apiResponse == null || apiResponse.getResult() != 0) {
            this.coverFlow.headerView.setVisibility(View.GONE);
            this.coverFlow.setVisibility(View.GONE);
            return;
        }
        // The count decides the display: 0 to 2 books hide the flow, 3 to 6 are shown as they are,
        // and more than 6 are cut, e.g. 9 books show only books 0 to 5.
        ArrayList books = (ArrayList) apiResponse.getPayload();
        int size = books.size();
        if (size == 0) {
            this.coverFlow.headerView.setVisibility(View.GONE);
            this.coverFlow.setVisibility(View.GONE);
        } else if (size < 3 || size > 6) {
            if (size > 6) {
                // show at most the first six books
                ArrayList firstSix = new ArrayList();
                for (int i = 0; i < 6; i++) {
                    firstSix.add(books.get(i));
                }
                this.coverFlow.setItems(firstSix);
                return;
            }
            this.coverFlow.headerView.setVisibility(View.GONE);
            this.coverFlow.setVisibility(View.GONE);
        } else {
            this.coverFlow.setItems(books);
        }
    }
}
