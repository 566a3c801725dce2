/*
 * Fetches a book's details off the main thread, using the first purchase's id, while a loading
 * dialog is shown. On success it adds the result to the bookshelf as an online trial entry and
 * opens it in PageActivity. onPostExecute dismisses the dialog that onPreExecute created, and
 * AsyncTask's execute runs the two in that order. A failed response shows its message as a toast;
 * a null response shows nothing.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.loader.OrderInfo;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

final class TrialBookLoadTask extends AsyncTask {
    final GiftOrderAdapter userCenterAdapter;
    private LoadingDialog loadingDialog;

    TrialBookLoadTask(GiftOrderAdapter userCenterAdapter, byte b) {
        this(userCenterAdapter);
    }

    TrialBookLoadTask(GiftOrderAdapter userCenterAdapter) {
        this.userCenterAdapter = userCenterAdapter;
    }

    /**
     * Only element 0 is read, so execute must be given at least one OrderInfo. ParseException and
     * JSONException produce null.
     */
    private static ApiResponse loadBook(OrderInfo... purchaseInfos) {
        try {
            return SNApplication.getConfig().getBookInfo(
                    purchaseInfos[0].getBookId().longValue());
        } catch (ParseException pe) {
        } catch (JSONException x) {
        }
        return null;
    }

    protected final Object doInBackground(Object[] objArr) {
        return loadBook((OrderInfo[]) objArr);
    }

    protected final void onPostExecute(Object obj) {
        ApiResponse apiResponse = (ApiResponse) obj;
        super.onPostExecute(apiResponse);
        // dismissAllowingStateLoss still closes the dialog after the fragment's state has been
        // saved, a case in which a plain dismiss would throw.
        loadingDialog.dismissAllowingStateLoss();
        // A result code of 0 means the payload is a ShelfBook.
        if (apiResponse != null && apiResponse.getResult() == 0) {
            ShelfBook shelfBook = (ShelfBook) apiResponse.getPayload();
            // Read type ONLINE and action flag TRIAL are set before the entry is added, so the
            // shelf and the reader both receive the entry already marked as an online trial.
            shelfBook.setReadType(ReadType.ONLINE.code);
            shelfBook.setActionFlag(ActionFlag.TRIAL.code);
            ((BookshelfManager) SNApplication.getInstance().getManager("bookshelf")).addBook(shelfBook, false);
            Intent intent = new Intent(userCenterAdapter.fragment.getActivity(),
                    PageActivity.class);
            intent.putExtra("subook", shelfBook);
            userCenterAdapter.fragment.startActivity(intent);
        } else if (apiResponse != null) {
            ToastUtil.showToastText(apiResponse.getMessage());
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog's arguments carry the loading string and a cancelable flag of false, and it
        // is shown through the fragment's child fragment manager.
        Bundle bundle = new Bundle();
        LoadingDialog.setMessage(bundle,
                userCenterAdapter.fragment.getResources().getString(R.string.loading));
        LoadingDialog.setCancelableArg(bundle, false);
        loadingDialog = LoadingDialog.newInstance(bundle);
        loadingDialog.show(userCenterAdapter.fragment.getChildFragmentManager(), "LoadingDialog");
    }
}
