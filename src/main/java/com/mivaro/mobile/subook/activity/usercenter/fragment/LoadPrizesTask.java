package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.usercenter.GiftAdapter;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.gift.PrizeItem;
import com.mivaro.mobile.subook.model.gift.GiftEntry;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's treasure-box prizes, groups them by day and shows them in the tab; a failed request only
 * shows its message.
 */
final class LoadPrizesTask extends AsyncTask<Void, Void, ApiResponse> {
    final TreasureBoxFragment fragment;

    LoadPrizesTask(TreasureBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        try {
            return SNApplication.getConfig().getPrizes();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        if (fragment.getActivity() == null) {
            return;
        }
        if (response == null || response.getResult() != 0) {
            if (response != null) {
                ToastUtil.showToastText(response.getMessage());
            }
            return;
        }
        fragment.prizes = (List<PrizeItem>) response.getPayload();
        if (fragment.prizes == null) {
            fragment.prizes = new ArrayList<PrizeItem>();
        }
        if (fragment.entries == null) {
            fragment.entries = new ArrayList<GiftEntry>();
        }
        TreasureBoxFragment.buildEntries(fragment);
        TreasureBoxFragment.updateEmptyView(fragment, fragment.listView, fragment.prizes);
        fragment.adapter = new GiftAdapter(fragment.getActivity(), fragment.entries);
        fragment.listView.setAdapter(fragment.adapter);
    }
}
