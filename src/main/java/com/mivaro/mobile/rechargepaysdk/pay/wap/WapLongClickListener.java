package com.mivaro.mobile.rechargepaysdk.pay.wap;

import android.view.View;

final class WapLongClickListener implements View.OnLongClickListener {
    final TransferWapViewActivity activity;

    WapLongClickListener(TransferWapViewActivity paramWapViewActivity) {
        this.activity = paramWapViewActivity;
    }

    @Override
    public final boolean onLongClick(View paramView) {
        return true;
    }
}
