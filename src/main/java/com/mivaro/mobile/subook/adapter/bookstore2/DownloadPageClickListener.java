package com.mivaro.mobile.subook.adapter.bookstore2;

import android.view.View;
import android.content.Intent;

import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.api.EnvConfig;

/**
 * Opens the app's download page, which a shared app row points to.
 */
final class DownloadPageClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;


    DownloadPageClickListener(DynamicAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, InnerLinkActivity.class);
        intent.putExtra("url", EnvConfig.mobileBaseUrl + "page/download.go?fromSource=100000");
        adapter.context.startActivity(intent);
    }
}
