package com.mivaro.mobile.subook.activity.usercenter;

import com.mivaro.mobile.subook.utils.dialog.ConfirmListener;

/**
 * Confirmation of deleting the long-pressed letter (the one at activity.position).
 */
final class ClearConfirmListener implements ConfirmListener {
    final MyPersonLetterActivity activity;

    ClearConfirmListener(MyPersonLetterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggle(boolean enabled) {
        if (enabled && activity.position >= 0 && activity.position < activity.items.size()) {
            activity.letterManager.deleteLetter(activity.items.remove(activity.position));
            activity.adapter.notifyDataSetChanged();
        }
    }
}
