package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Context;

import com.bumptech.glide.h_2;

/**
 * Clears the Glide cache on this worker thread instead of the main thread.
 */
final class CacheClearThread extends Thread {
    final SettingActivity activity;

    CacheClearThread(SettingActivity settingActivity) {
        super();
        this.activity = settingActivity;
    }

    @Override
    public final void run() {
        h_2.a((Context) activity).i();
    }
}
