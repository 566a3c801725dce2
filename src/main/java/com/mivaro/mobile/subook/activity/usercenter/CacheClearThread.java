/*
 * Background thread that clears Glide's disk cache using the SettingActivity context; Glide
 * requires clearDiskCache to run off the main thread, so it runs here.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Context;

import com.bumptech.glide.Glide;

final class CacheClearThread extends Thread {
    final SettingActivity activity;

    CacheClearThread(SettingActivity settingActivity) {
        super();
        this.activity = settingActivity;
    }

    @Override
    public final void run() {
        Glide.get((Context) activity).clearDiskCache();
    }
}
