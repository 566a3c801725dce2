/*
 * Copies a fixed piece of text to the clipboard on a long press and confirms it with a toast.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class CopyLongClickListener implements View.OnLongClickListener {

    final ControllerView controller;
    final String text;

    CopyLongClickListener(ControllerView controller, String text) {
        this.controller = controller;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View v) {
        controller.clipboardManager.setText(text);
        ToastUtil.showToastRes(R.string.copy_done);
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
