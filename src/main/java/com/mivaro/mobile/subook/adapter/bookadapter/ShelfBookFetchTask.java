/*
 * Fetches one book by id in the background and opens it in the reader. Before the fetch starts it
 * shows a non-cancelable loading dialog on the host context, which must be a MainActivity for the
 * cast to succeed. When the fetch ends it closes the dialog. On success it marks the book as an
 * online read being added and passes it to PageActivity under the "subook" extra; on failure it
 * shows the server message.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

final class ShelfBookFetchTask extends AsyncTask<Long, Object, Object> {
    final ShelfBookAdapter host;
    private LoadingDialog loadingDialog;

    private ShelfBookFetchTask(ShelfBookAdapter adapter) {
        host = adapter;
    }

    ShelfBookFetchTask(ShelfBookAdapter adapter, byte flag) {
        this(adapter);
    }

    /**
     * Only the first id is used, so execute needs at least one. Parse and JSON errors give null,
     * which onPostExecute treats as no result and shows nothing.
     */
    private static ApiResponse fetchBook(Long... nums) {
        ApiResponse response = null;
        try {
            response = SNApplication.getConfig().getBook(nums[0]);
        } catch (ParseException e) {
        } catch (JSONException e) {
        }
        return response;
    }

    @Override
    protected Object doInBackground(Long... args) {
        return fetchBook(args);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The dialog is closed before the result is checked so it goes away in every case;
        // dismissAllowingStateLoss also works after the activity has saved its state.
        this.loadingDialog.dismissAllowingStateLoss();
        ApiResponse response = (ApiResponse) result;
        if (response != null) {
            if (response.getResult() == 0) {
                ShelfBook shelfBook = (ShelfBook) response.getPayload();
                // The flags are set on the fetched book before it is put into the intent, so the
                // reader receives them.
                shelfBook.setActionFlag(ActionFlag.ADD.code);
                shelfBook.setReadType(ReadType.ONLINE.code);
                Intent service = new Intent(host.context, PageActivity.class);
                service.putExtra("subook", shelfBook);
                host.context.startActivity(service);
            } else {
                ToastUtil.showToastText(response.getMessage());
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Bundle args = new Bundle();
        LoadingDialog.setMessage(args, host.context.getResources().getString(R.string.loading));
        // Making the dialog non-cancelable keeps it on screen until onPostExecute closes it.
        LoadingDialog.setCancelableArg(args, false);
        this.loadingDialog = LoadingDialog.newInstance(args);
        this.loadingDialog.show(((MainActivity) host.context).getSupportFragmentManager(), "LoadingDialog");
    }
}
