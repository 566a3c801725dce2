package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.dynamic.ZoomViewActivity;
import com.mivaro.mobile.subook.model2.ContactMe;

/**
 * Opens the zoom view for the image shared from a book (type 12 rows).
 */
final class ShareImageZoomClickListener implements View.OnClickListener {
    final ContactMeAdapter adapter;
    final ContactMe item;

    ShareImageZoomClickListener(ContactMeAdapter adapter, ContactMe item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.activity, ZoomViewActivity.class);
        intent.putExtra("imageUrl", item.getShareImg());
        intent.putExtra("detailShareImg", item.getDetailShareImg());
        adapter.activity.startActivity(intent);
    }
}
