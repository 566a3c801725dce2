package com.mivaro.mobile.subook.activity.usercenter;

import com.mivaro.mobile.subook.utils.dialog.ConfirmListener;

/**
 * Confirmation of "clear all letters": deletes them all and empties the list.
 */
final class DeleteListener implements ConfirmListener {
    final MyPersonLetterActivity activity;

    DeleteListener(MyPersonLetterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggle(boolean enabled) {
        if (enabled) {
            activity.letterManager.clearLetters();
            activity.items.clear();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
