package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model.gift.GiftEntry;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * A tap on a prize shows its description; day headers are not clickable.
 */
final class TreasureItemClickListener implements AdapterView.OnItemClickListener {
    final TreasureBoxFragment fragment;

    TreasureItemClickListener(TreasureBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GiftEntry entry = (GiftEntry) parent.getItemAtPosition(position);
        if (entry.getType() == 2) {
            ToastUtil.showToastText(entry.getDescription());
        }
    }
}
