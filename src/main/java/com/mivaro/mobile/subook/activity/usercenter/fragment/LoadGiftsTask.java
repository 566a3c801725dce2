package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.usercenter.GiftAdapter;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.gift.GiftCode;
import com.mivaro.mobile.subook.model.gift.GiftEntry;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's gift codes, groups them by day and shows them in the tab; a failed request only
 * shows its message.
 */
final class LoadGiftsTask extends AsyncTask<Void, Void, ApiResponse> {
    final ActivationCodeFragment fragment;

    LoadGiftsTask(ActivationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        try {
            return SNApplication.getConfig().getGiftCodes();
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
        fragment.gifts = (List<GiftCode>) response.getPayload();
        if (fragment.gifts == null) {
            fragment.gifts = new ArrayList<GiftCode>();
        }
        if (fragment.entries == null) {
            fragment.entries = new ArrayList<GiftEntry>();
        }
        ActivationCodeFragment.buildEntries(fragment);
        ActivationCodeFragment.updateEmptyView(fragment, fragment.listView, fragment.gifts);
        fragment.adapter = new GiftAdapter(fragment.getActivity(), fragment.entries);
        fragment.listView.setAdapter(fragment.adapter);
    }
}
